package com.callavel.chat;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callavel.R;
import com.callavel.adapter.ChatnewAdapter;
import com.callavel.db.ChatDatabaseHelper;
import com.callavel.pojo.ChatPojo;
import com.callavel.utils.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Chat of one ride (extra "Ride_id"): the stored messages, and new ones as they arrive. While it
 * is in front the session's "chat_on" is "1", so incoming messages come here instead of raising a
 * notification.
 */
public class ChatActivity extends AppCompatActivity {

    private CardView back;
    private RecyclerView chat_list;
    private ChatnewAdapter adapter;
    private ArrayList<ChatPojo> chatList = new ArrayList<ChatPojo>();
    private ChatDatabaseHelper chat_db;
    private SessionManager session;
    private String Ride_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        session = new SessionManager(ChatActivity.this);
        chat_db = new ChatDatabaseHelper(ChatActivity.this);
        Ride_id = getIntent().getStringExtra("Ride_id");

        back = (CardView) findViewById(R.id.chat_header_back_layout);
        chat_list = (RecyclerView) findViewById(R.id.chat_recyclerview);
        chat_list.setLayoutManager(new LinearLayoutManager(ChatActivity.this));
        adapter = new ChatnewAdapter(ChatActivity.this, chatList);
        chat_list.setAdapter(adapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        session.setonchat_activity("1");
        // Messages stored while the screen was away are read again from the table.
        chatList.clear();
        chatList.addAll(chat_db.getRideChats(Ride_id));
        adapter.notifyDataSetChanged();
        if (chatList.size() > 0) {
            chat_list.scrollToPosition(chatList.size() - 1);
        }
        chat_db.setRideChatsViewed(Ride_id);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        session.setonchat_activity("0");
    }

    /**
     * A message already stored by the push or XMPP path; only this ride's messages are shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMessage(ChatPojo chatPojo) {
        if (Ride_id.equals(chatPojo.getRide_id())) {
            chatList.add(chatPojo);
            adapter.notifyItemInserted(chatList.size() - 1);
            chat_list.scrollToPosition(chatList.size() - 1);
            chat_db.setRideChatsViewed(Ride_id);
        }
    }
}
