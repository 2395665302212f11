/*
 * Shows a list of three sample streams and, when one is tapped, opens MainActivity with that
 * stream's address in the "url" extra. onCreate loads the layout, finds the list, then setAdapter
 * binds the labels and the click handler.
 */
package com.npaw.youbora.lib6.valsafen.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class ListViewActivity extends Activity {
    private ListView listView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_chooser_activity);
        listView = findViewById(R.id.listView);
        setAdapter();
    }

    private void setAdapter() {
        // The labels and url arrays are parallel: the tapped position indexes both, so they must
        // keep the same length and order.
        final String[] data = {"DASH VoD", "HLS VoD", "HLS Live"};
        final String[] url = {
                "http://bitdash-a.akamaihd.net/content/sintel/sintel.mpd",
                "http://qthttp.apple.com.edgesuite.net/1010qwoeiuryfg/sl.m3u8",
                "http://cdn3.viblast.com/streams/hls/airshow/playlist.m3u8"
        };
        // Each row inflates list_item and puts its label into the tv_title view.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_item, R.id.tv_title,data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent =  new Intent(getApplication(), MainActivity.class);
                // Tapping the second row (i = 1) sends the HLS VoD playlist address.
                intent.putExtra("url",url[i]);
                startActivity(intent);

            }
        });
    }
}
