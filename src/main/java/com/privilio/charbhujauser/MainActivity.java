/*
 * Lists the section names in a plain list and, on a tap, starts the activity at the same index of
 * a second array; nothing is kept between taps.
 */
package com.privilio.charbhujauser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home screen: one entry per section, each opening its screen.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Parallel to SCREENS: the name at index i opens the class at index i, so both arrays must
     * keep the same length and order. For example, position 3, Festival, opens FestivalActivity.
     */
    private static final String[] SECTIONS = {"Darshan", "Aarti", "News", "Festival", "Messages",
            "Magazines", "Other Info", "Wishes", "Temples", "Feeds", "Business Directory"};
    private static final Class<?>[] SCREENS = {TodaysDarshan.class, AartiActivity.class,
            NewsActivity.class, FestivalActivity.class, MessageActivity.class, MagazineActivity.class,
            OtherInfoActivity.class, WishesMainActivity.class, TempleActivity.class, FeedActivity.class,
            BusinessDirectoryActivity.class};

    private ListView lvMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Charbhuja");
        setSupportActionBar(toolbar);

        lvMain = (ListView) findViewById(R.id.lvMain);
        lvMain.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, SECTIONS));
        lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes SCREENS directly, so a section name without a matching class
                // would throw ArrayIndexOutOfBoundsException when tapped.
                Intent i = new Intent(MainActivity.this, SCREENS[position]);
                startActivity(i);
            }
        });
    }
}
