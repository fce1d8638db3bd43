#!/bin/sh
# Starts and stops the stand-ins for the app's servers: backend.py (HTTPS on 127.0.0.1:443 for
# api.example, rides.example, backend.example, service.example and maps.googleapis.com) and
# prosody (XMPP for xmpp.example on 127.0.0.1:5222). Needs root (port 443), python3, keytool,
# openssl and Debian's prosody. Certificate, trust store, logs, pids and XMPP data go to
# $STUBS_DIR (default /tmp/callavel-stubs); each start begins from seed.json and no accounts.
# Usage: stubs/run.sh start|stop
set -e
here=$(cd "$(dirname "$0")" && pwd)
STUBS_DIR=${STUBS_DIR:-/tmp/callavel-stubs}
export STUBS_DIR
pass=stubpass
names="api.example rides.example backend.example service.example maps.googleapis.com xmpp.example"

stop() {
    for p in backend prosody; do
        f=$STUBS_DIR/$p.pid
        [ -f "$f" ] || continue
        pid=$(cat "$f")
        if kill "$pid" 2>/dev/null; then
            n=0
            while kill -0 "$pid" 2>/dev/null && [ $n -lt 50 ]; do sleep 0.1; n=$((n + 1)); done
        fi
        rm -f "$f"
    done
}

start() {
    stop
    rm -rf "$STUBS_DIR"
    mkdir -p "$STUBS_DIR/prosody"
    cd "$STUBS_DIR"
    san=$(echo $names | sed 's/\([^ ]*\)/dns:\1/g; s/ /,/g')
    keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 30 -dname CN=api.example \
        -ext "SAN=$san" -keystore server.p12 -storetype PKCS12 -storepass $pass -keypass $pass 2>/dev/null
    openssl pkcs12 -in server.p12 -passin pass:$pass -nodes -out server.pem 2>/dev/null
    keytool -exportcert -rfc -alias stubs -keystore server.p12 -storepass $pass -file server.crt 2>/dev/null
    keytool -importcert -noprompt -alias stubs -file server.crt -keystore trust.p12 -storetype PKCS12 \
        -storepass $pass 2>/dev/null
    prosody --config "$here/prosody.cfg.lua" >prosody.log 2>&1 &
    echo $! >prosody.pid
    python3 "$here/backend.py" --cert server.pem --prosody-config "$here/prosody.cfg.lua" >backend.log 2>&1 &
    echo $! >backend.pid
    python3 - <<'EOF' || { cat backend.log prosody.log >&2; stop; exit 1; }
import socket, time
for port in (443, 5222):
    for _ in range(100):
        try:
            socket.create_connection(("127.0.0.1", port), 1).close()
            break
        except OSError:
            time.sleep(0.1)
    else:
        raise SystemExit("nothing listens on port %d" % port)
EOF
    echo "-Djdk.net.hosts.file=$here/hosts -Djavax.net.ssl.trustStore=$STUBS_DIR/trust.p12" \
        "-Djavax.net.ssl.trustStorePassword=$pass -Djavax.net.ssl.trustStoreType=PKCS12"
}

case "$1" in
    start) start ;;
    stop) stop ;;
    *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
