-- Stands in for the app's XMPP server (the host that get-app-info names in xmpp_host_url and
-- xmpp_host_name). Debian's prosody, started by stubs/run.sh, listening on 127.0.0.1:5222 only.
-- Riders log in as <user_id>@xmpp.example with the sec_key the back end gave them at sign-in;
-- stubs/backend.py creates that account with prosodyctl. MyXMPP (Smack) uses the host name as the
-- XMPP domain, asks for TLS only if offered and offers no client certificate: no certificate is
-- configured here, so no TLS is offered and plain SASL is allowed on the loopback connection.
-- STUBS_DIR (set by run.sh) holds the data; nothing is written next to this file.

run_as_root = true -- CI runs as root; prosody refuses root without this
data_path = ENV_STUBS_DIR .. "/prosody"
certificates = ENV_STUBS_DIR .. "/prosody" -- holds no certificate, so no TLS
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster", "saslauth", "disco", "ping", "smacks" }
modules_disabled = { "s2s" }
authentication = "internal_hashed"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
log = { info = "*console" }

VirtualHost "xmpp.example"
