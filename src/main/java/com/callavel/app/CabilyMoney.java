package com.callavel.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.callavel.NewKotlin.Di.view.activity.KotlinPaymentListActivity;
import com.callavel.R;
import com.callavel.pojo.walletamountcreditmenu;
import com.callavel.utils.SessionManager;

import org.greenrobot.eventbus.EventBus;

/**
 * The wallet (menu row 2): shows the balance kept in the session and tops it up with an amount
 * paid by card on the payment list's "wallet" page.
 */
public class CabilyMoney extends AppCompatActivity {

    private CardView back;
    private TextView Tv_balance;
    private EditText Et_amount;
    private RelativeLayout Rl_add_money;
    private SessionManager session;

    private int Recharge_Request_Code = 100;

    /**
     * Set when a top-up has gone through on another screen; the next onResume clears the amount.
     */
    private static boolean isRecharged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cabily_money);

        session = new SessionManager(CabilyMoney.this);
        back = (CardView) findViewById(R.id.cabily_money_header_back_layout);
        Tv_balance = (TextView) findViewById(R.id.cabily_money_balance_textview);
        Et_amount = (EditText) findViewById(R.id.cabily_money_amount_edittext);
        Rl_add_money = (RelativeLayout) findViewById(R.id.cabily_money_add_layout);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        Rl_add_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = Et_amount.getText().toString().trim();
                if (amount.length() == 0) {
                    Et_amount.setError(getResources().getString(R.string.cabily_money_enter_amount));
                } else {
                    Intent intent = new Intent(CabilyMoney.this, KotlinPaymentListActivity.class);
                    intent.putExtra("page", "wallet");
                    intent.putExtra("cabilyMoney_recharge_amount", amount);
                    startActivityForResult(intent, Recharge_Request_Code);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRecharged) {
            isRecharged = false;
            Et_amount.setText("");
        }
        Tv_balance.setText(session.GetWalletAmount());
    }

    /**
     * The payment list answers with the new balance in "amount". It is kept with the currency
     * symbol of the old one, e.g. "$12.50" and "62.50" give "$62.50", and the menu is told.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Recharge_Request_Code && resultCode == Activity.RESULT_OK && data != null) {
            String symbol = session.GetWalletAmount().replaceAll("[0-9.,]*$", "");
            session.createWalletAmount(symbol + data.getStringExtra("amount"));

            walletamountcreditmenu event = new walletamountcreditmenu();
            event.setIsvaluechanged(true);
            EventBus.getDefault().post(event);

            changeButton();
        }
    }

    /**
     * Called by the screens that top the wallet up by card once the money is added.
     */
    public static void changeButton() {
        isRecharged = true;
    }
}
