/*
 * Keeps one XMPP client connection per process in a static field and uses it to log in, send chat
 * messages and pass incoming ones on. getInstance() creates the single MyXMPP, whose constructor
 * reads the user id, secret key and host from the SessionManager. connect() queues a background
 * task on a one-thread executor. The first run builds the connection, attaches the connection and
 * chat listeners and logs in, while later runs only connect and log in again if the connection has
 * dropped. The send methods need that connection to exist and be authenticated, and disconnect()
 * closes it and clears the shared field so the next connect() builds a new one.
 */
package com.callavel.mylibrary.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.callavel.NewKotlin.Di.XMPPParsingData.XMPPDataParsing;
import com.callavel.utils.ConnectionDetector;
import com.callavel.utils.SessionManager;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.ping.PingManager;
import org.jxmpp.jid.DomainBareJid;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * @category XMPP Connection, Xmpp Packets
 */
public class MyXMPP {

    /**
     * Set together with instance by getInstance(), so it turns true once the singleton exists.
     */
    public static boolean instanceCreated = false;
    public static MyXMPP instance = null;
    /**
     * Static and shared by all callers, including the static ConnectionChecking(); null means no
     * connection has been built yet or disconnect() has cleared it.
     */
    public static XMPPTCPConnection mConnection;
    /**
     * Connection tasks run one at a time, so two quick connect() calls cannot both create
     * mConnection.
     */
    private static final Executor CONNECT_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final String TAG = "RoosterConnection";
    private final Context mApplicationContext;
    private final String mUsername;
    private final String mPassword;
    private String hostAddress = "";
    private ConnectionDetector cd;
    /**
     * Refreshed from a new ConnectionDetector before each connect or send attempt, so it reflects
     * the network at that moment rather than at construction.
     */
    private boolean isinternetpresent;
    /**
     * True only while a connect task's doInBackground is running.
     */
    private boolean isconnecting = false;
    private XMPPDataParsing xmppmessageparing;
    private BroadcastReceiver uiThreadMessageReceiver;
    //Session Manager Class
    private SessionManager session;

    static {
        // Loading ReconnectionManager by name forces its static initialization to run before any
        // connection is created here; a missing class is only printed and does not stop this class
        // from loading.
        try {
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (ClassNotFoundException ex) {
            System.out.println("Class Error" + ex.toString());
        }
    }

    public MyXMPP(Context context, String ServiceName, String serverAdress, String loginUser, String passwordUser) {
        session = new SessionManager(context);
        this.mApplicationContext = context;
        HashMap<String, String> xmpp = session.getXmpp();
        HashMap<String, String> user = session.getUserDetails();
        this.mUsername = user.get("userid");
        this.mPassword = user.get("xmppSecKey");
        this.hostAddress = xmpp.get("xmpphostUrl");
        String serviceName = xmpp.get("xmpphostName");
        cd = new ConnectionDetector(mApplicationContext);
        isinternetpresent = cd.isConnectingToInternet();
        // Clearing the shared field means the first connect() after construction goes down the
        // branch that builds and configures a new connection.
        mConnection = null;

    }

    /**
     * Only the first call constructs the object; later calls return that same instance whatever
     * arguments they pass.
     */
    public static MyXMPP getInstance(Context context, String servicename, String server, String user, String pass) {

        if (instance == null) {
            instance = new MyXMPP(context, servicename, server, user, pass);
            instanceCreated = true;
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    public void connect(final String caller) throws IOException, XMPPException, SmackException {

        AsyncTask<Void, Void, Boolean> connectionThread = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected synchronized Boolean doInBackground(Void... arg0) {
                // Create a connection

                try {
                    // The outer try wraps the whole task, so any exception not caught further in
                    // is only logged and the flag is still reset below.
                    isconnecting = true;

                    XMPPTCPConnectionConfiguration conf = null;
                    XMPPTCPConnectionConfiguration.Builder config = null;
                    DomainBareJid xmppServiceDomain = null;
                    try {
                        // If the host string cannot be parsed, the trace is printed and the domain
                        // stays null when it reaches the builder.
                        xmppServiceDomain = JidCreate.domainBareFrom(hostAddress);
                    } catch (XmppStringprepException e) {
                        e.printStackTrace();
                    }
                    // The configuration is rebuilt on every run, but it is used only when a new
                    // connection is created. The connect timeout is in milliseconds (50 s),
                    // presence is sent on login and stream compression is allowed.
                    config = XMPPTCPConnectionConfiguration.builder()
                            .setXmppDomain(xmppServiceDomain)
                            .setHost(hostAddress)
                            .setDebuggerEnabled(true)
                            .setKeystoreType(null)
                            .setSendPresence(true)
                            .setConnectTimeout(50000)
                            .setCompressionEnabled(true);

                    conf = config.build();
                    // First run or after disconnect(): create, configure and log in. Otherwise the
                    // else branch reuses the existing connection.
                    if (mConnection == null) {

                        Log.d(TAG, "CONNECT TRY........");
                        mConnection = new XMPPTCPConnection(conf);
                        PingManager pm = PingManager.getInstanceFor(mConnection);
                        // Smack's ping interval is in seconds, so the server is pinged every five
                        // minutes to keep the link alive.
                        pm.setPingInterval(300);
                       // These are static Smack defaults, so they apply to every XMPPTCPConnection
                       // built in the process, not only this one.
                       XMPPTCPConnection.setUseStreamManagementResumptiodDefault(true);
                       XMPPTCPConnection.setUseStreamManagementDefault(true);
                        // Kept in a field so the listener can remove itself from mConnection when
                        // the connection closes.
                        connectionListener = new XMPPConnectionListener();
                        mConnection.addConnectionListener(connectionListener);

                        XmppMessageReceived registermessageFilter = new XmppMessageReceived();
                        ChatManager chatManager = ChatManager.getInstanceFor(mConnection);
                        chatManager.addIncomingListener(registermessageFilter);


                        try {

                            cd = new ConnectionDetector(mApplicationContext);
                            isinternetpresent = cd.isConnectingToInternet();
                            // Login is attempted only when the session is logged in, the network
                            // is up and both credentials are non-null and non-empty. Otherwise the
                            // connection object exists but stays unconnected, and the next
                            // connect() takes the else branch.
                            if (session.isLoggedIn() && isinternetpresent && mUsername != null && mPassword != null) {
                                if (!mUsername.equalsIgnoreCase("") && !mPassword.equalsIgnoreCase("")) {
                                    Log.d(TAG, "Calling connect() ");
                                    mConnection.connect();
                                    mConnection.login(mUsername, mPassword);
                                    Log.d(TAG, " login() Called ");
                                }
                            }

                            // Reached only if connect() and login() did not throw (or were
                            // skipped). An exception jumps to the catches below, so no
                            // reconnection policy is set for that connection, and later runs do
                            // not set one either because they take the else branch.
                            ReconnectionManager reconnectionManager = ReconnectionManager.getInstanceFor(mConnection);
                            ReconnectionManager.setEnabledPerDefault(true);
                            reconnectionManager.enableAutomaticReconnection();
                            reconnectionManager.setReconnectionPolicy(ReconnectionManager.ReconnectionPolicy.FIXED_DELAY);
                            reconnectionManager.setFixedDelay(3); // reconnect setup every 3sec

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (XMPPException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (SmackException e) {
                            e.printStackTrace();
                        }


                    } else {
                        Log.d(TAG, "CONNECTION_CHECKING :" + mConnection.isConnected());

                        // Only a dropped connection is retried here. Every exception in this retry
                        // is swallowed without logging.
                        if (!mConnection.isConnected()) {

                            cd = new ConnectionDetector(mApplicationContext);
                            isinternetpresent = cd.isConnectingToInternet();
                            try {
                                if (session.isLoggedIn() && isinternetpresent && mUsername != null && mPassword != null) {
                                    if (!mUsername.equalsIgnoreCase("") && !mPassword.equalsIgnoreCase("")) {
                                        Log.d(TAG, "Calling connect() ");
                                        mConnection.connect();
                                        mConnection.login(mUsername, mPassword);
                                        Log.d(TAG, " login() Called ");
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, "XMPPCONNECTION_EXCEPTION :" + e.toString());
                }
                // The flag is cleared before being returned, so the task's result is always false.
                isconnecting = false;
                return isconnecting;
            }
        };

        // Before Honeycomb, execute() is used, and tasks then run on the platform's default
        // executor instead of CONNECT_EXECUTOR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            connectionThread.executeOnExecutor(CONNECT_EXECUTOR);
        else
            connectionThread.execute();

    }

    /**
     * Returns 1 when the message was handed to the chat and 0 otherwise: no network, not
     * authenticated, or any exception. sendUserTwo() and sendMessageServer() follow the same steps
     * and return codes.
     */
    public int sendMessage(String to, String message) {
        cd = new ConnectionDetector(mApplicationContext);
        isinternetpresent = cd.isConnectingToInternet();
        if (isinternetpresent) {
            Log.d(TAG, "Sending message to :" + to);
            Chat chat = null;

            EntityBareJid toUser = null;

            ChatManager chatmanager = ChatManager.getInstanceFor(mConnection);

            try {
                // A failed parse leaves toUser null and the next calls still run with it; any
                // exception they raise is caught below and yields 0.
                toUser = JidCreate.entityBareFrom(to);
            } catch (XmppStringprepException e) {
                e.printStackTrace();
            }
            try {
                chat = chatmanager.chatWith(toUser);
                Message msg;
                msg = new Message(toUser, Message.Type.chat);
                msg.setBody(message);
                // nextInt(1000) gives 0 to 999, padded to at least two digits, so 7 becomes "07"
                // and 345 stays "345". Ids can repeat across messages.
                String randomId = String.format("%02d", new Random().nextInt(1000));
                msg.setStanzaId(randomId);
                // The chat is created before this check, but nothing is sent unless the connection
                // has finished login.
                if (mConnection.isAuthenticated()) {
                    chat.send(msg);
                } else {
                    return 0;
                }
                return 1;
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
                return 0;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }

    }

    /**
     * Same flow as sendMessage(): 1 after handing the message to the chat, 0 when offline,
     * unauthenticated or on any exception.
     */
    public int sendUserTwo(String to, String message) {
        cd = new ConnectionDetector(mApplicationContext);
        isinternetpresent = cd.isConnectingToInternet();
        if (isinternetpresent) {
            Log.d(TAG, "Sending message to :" + to);
            Chat chat = null;

            EntityBareJid toUser = null;

            ChatManager chatmanager = ChatManager.getInstanceFor(mConnection);

            try {
                toUser = JidCreate.entityBareFrom(to);
            } catch (XmppStringprepException e) {
                e.printStackTrace();
            }
            try {
                chat = chatmanager.chatWith(toUser);
                Message msg;
                msg = new Message(toUser, Message.Type.chat);
                msg.setBody(message);
                String randomId = String.format("%02d", new Random().nextInt(1000));
                msg.setStanzaId(randomId);
                if (mConnection.isAuthenticated()) {
                    chat.send(msg);
                } else {
                    return 0;
                }
                return 1;
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
                return 0;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }

    }

    /**
     * Same flow and return codes as sendMessage().
     */
    public int sendMessageServer(String to, String message) {
        cd = new ConnectionDetector(mApplicationContext);
        isinternetpresent = cd.isConnectingToInternet();
        if (isinternetpresent) {
            Log.d(TAG, "Sending message to :" + to);
            Chat chat = null;
            EntityBareJid toUser = null;
            ChatManager chatmanager = ChatManager.getInstanceFor(mConnection);
            try {
                toUser = JidCreate.entityBareFrom(to);
            } catch (XmppStringprepException e) {
                e.printStackTrace();
            }
            try {
                chat = chatmanager.chatWith(toUser);
                Message msg;
                msg = new Message(toUser, Message.Type.chat);
                msg.setBody(message);
                String randomId = String.format("%02d", new Random().nextInt(1000));
                msg.setStanzaId(randomId);
                if (mConnection.isAuthenticated()) {
                    chat.send(msg);
                } else {
                    return 0;
                }
                return 1;
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
                return 0;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }

    }

    /**
     * The login flag in default SharedPreferences is written with commit(), so it is stored before
     * the connection is closed. Clearing mConnection makes the next connect() build a fresh
     * connection.
     */
    public void disconnect() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mApplicationContext);

        prefs.edit().putBoolean("xmpp_logged_in", false).commit();

        if (mConnection != null) {
            mConnection.disconnect();
        }

        mConnection = null;

        // The receiver is unregistered only if one is set, and the field is cleared so a second
        // disconnect() does not unregister it again.
        if (uiThreadMessageReceiver != null) {
            mApplicationContext.unregisterReceiver(uiThreadMessageReceiver);
            uiThreadMessageReceiver = null;
        }

    }

    /**
     * Inverted sense: returns true when there is no connection or it is not connected, that is,
     * when a connect() is needed.
     */
    public boolean connectioncheck() {
        if (mConnection != null) {
            if (mConnection.isConnected()) {
                System.out.println("XM----Conneted");
                return false;
            } else {
                System.out.println("XM----Disconneted");
                return true;
            }
        } else {
            System.out.println("XM----Disconneted");
            return true;

        }
    }

    /**
     * Static counterpart with the opposite sense: true only when the shared connection exists and
     * is connected.
     */
    public static boolean ConnectionChecking() {
        boolean netcheck = false;
        if (mConnection != null) {
            if (mConnection.isConnected()) {
                netcheck = true;
            } else {
                netcheck = false;
            }
        } else {
            netcheck = false;
        }
        return netcheck;

    }

    /**
     * Same answer as ConnectionChecking(), but any exception from the check is printed and
     * reported as false.
     */
    public boolean isConnected() {
        try {
            if (mConnection != null) {
                return mConnection.isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Assigned in connect() when the connection is created, and read by the listener's close
     * callbacks.
     */
    XMPPConnectionListener connectionListener;

    /**
     * Registered once per created connection through ChatManager, and receives chat messages
     * addressed to this user.
     */
    private class XmppMessageReceived implements IncomingChatMessageListener {

        @Override
        public void newIncomingMessage(EntityBareJid from, Message message, Chat chat) {

            try {
                // Only chat-type messages with a body are handled. Bodies are URL-decoded as
                // UTF-8, so "a%20b" becomes "a b".
                if (message.getType() == Message.Type.chat && message.getBody() != null) {
                    String data = URLDecoder.decode(message.getBody(), "UTF-8");
                    // The parser is created and registered with the event bus once, on the first
                    // handled message, and reused after that.
                    if (xmppmessageparing == null) {
                        xmppmessageparing = new XMPPDataParsing(mApplicationContext);
                        xmppmessageparing.EventBusRegister();
                    }

                    // A new SessionManager is read for each message, so parsing stops as soon as
                    // the user is logged out.
                    session = new SessionManager(mApplicationContext);
                    if (session.isLoggedIn())
                        xmppmessageparing.XMPPMessageParsing(data);

                }
            } catch (Exception e) {

            }
        }
    }

    public enum LoggedInState {
        LOGGED_IN,
        LOGGED_OUT,
    }

    public enum ConnectionState {
        CONNECTED,
        AUTHENTICATED,
        CONNECTING,
        DISCONNECTING,
        DISCONNECTED,
    }

    // Implementing the basic connection listener

    private class XMPPConnectionListener implements ConnectionListener {
        @Override
        public void connected(final XMPPConnection connection) {
            Log.d(TAG, " XMPP Connected Successfully ");
        }

        @Override
        public void authenticated(XMPPConnection connection, boolean resumed) {
            Log.d(TAG, " XMPP Authenticated Successfully ");

        }

        /**
         * After a normal close the listener removes itself, so reconnection callbacks on this
         * connection are no longer logged.
         */
        @Override
        public void connectionClosed() {
            Log.d(TAG, " XMPP Connectionclosed ");
            if (connectionListener != null && mConnection != null) {
                mConnection.removeConnectionListener(connectionListener);
            }
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            Log.d(TAG, " XMPP Connectionclosed Error");
            // After an error close the listener also removes itself, so the reconnectingIn and
            // reconnection callbacks below are not called for that connection.
            if (connectionListener != null && mConnection != null) {
                mConnection.removeConnectionListener(connectionListener);
            }
        }

        @Override
        public void reconnectingIn(int seconds) {
            Log.d(TAG, " XMPP Reconnecting.. ");
        }

        @Override
        public void reconnectionSuccessful() {
            Log.d(TAG, " XMPP Reconnecting Successfull ");

        }

        @Override
        public void reconnectionFailed(Exception e) {
            Log.d(TAG, " XMPP Reconnecting Failed ");
        }
    }
}
