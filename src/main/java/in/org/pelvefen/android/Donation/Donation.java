package in.org.pelvefen.android.Donation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import in.org.pelvefen.android.Common.Dashboard;
import in.org.pelvefen.android.R;

/**
 * Donation area: opens the donor list, the member list and the member addition by phone number.
 */
public class Donation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donation_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.donation_home_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Donation");

        Button donation_list = (Button) findViewById(R.id.donation_home_donation_list);
        Button member_list = (Button) findViewById(R.id.donation_home_member_list);
        Button add_member = (Button) findViewById(R.id.donation_home_add_member);

        donation_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Donation.this, Donation_userList.class));
                finish();
            }
        });
        member_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Donation.this, MemberList.class));
                finish();
            }
        });
        add_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Donation.this, Get_Date_From_Number.class));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Donation.this, Dashboard.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
