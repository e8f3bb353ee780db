/*
 * Shows a screen with two tabs, pending and active, and swaps a fragment into the frame layout
 * whenever a tab is selected. The pending fragment is loaded at startup to match the first tab,
 * which is selected by default. Every selection builds a new fragment instance and replaces
 * whatever the container holds, so a fragment's state is not kept across tab switches.
 */
package in.org.pelvefen.android.Common;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import in.org.pelvefen.android.R;

public class Pending_Active_User extends AppCompatActivity {
    TabLayout tabLayout;
    TabLayout.Tab firstTab;
    TabLayout.Tab secondTab;
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending__active__user);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        firstTab = tabLayout.newTab();
        firstTab.setText(getResources().getString(R.string.pending));
        tabLayout.addTab(firstTab);

        secondTab = tabLayout.newTab();
        secondTab.setText(getResources().getString(R.string.active));
        tabLayout.addTab(secondTab);
        // Loaded directly because adding the first tab does not call onTabSelected on this
        // listener, which is only attached afterwards.
        Fragment hotspotfragment = new Pending_Fragment();
        loadFragment(hotspotfragment);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment fragment = null;
                // Positions follow the order the tabs were added: 0 is pending, 1 is active.
                switch (tab.getPosition()) {
                    case 0:
                        fragment = new Pending_Fragment();
                        break;
                    case 1:
                        fragment = new Active_Fragment();
                        break;

                }
                loadFragment(fragment);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

     }

    public void loadFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container before adding the new one.
        ft.replace(R.id.navigatio_framelayout, fragment);
        ft.commit();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
