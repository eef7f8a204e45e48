/*
 * Lists the files in the voice folder from DeviceUtil.getFilePath, most recently modified first,
 * and plays one when a row's child view is tapped. Only one MediaPlayer exists at a time: play
 * stops any previous one before creating its own. stop releases the player and resets the
 * adapter's playing position; completion, a failed start and onDestroy all go through it.
 */
package com.torvitix.paicha.activity.mine;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.activity.mine.adapter.VoiceAdapter;
import com.torvitix.paicha.util.DeviceUtil;
import com.torvitix.paicha.util.cons.Const;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * 我的录音: the recordings in the app's voice folder, newest first; tapping one plays it.
 */
public class MyVoiceActivity extends BaseCompatActivity {

    private VoiceAdapter adapter;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_voice);
        initView(true);
    }

    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);
        setTitle("我的录音");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VoiceAdapter();
        adapter.setOnItemChildClickListener((a, view, position) -> play(position));
        recyclerView.setAdapter(adapter);
        // Only regular files are listed; subfolders are left out.
        File[] files = new File(DeviceUtil.getFilePath(this, Const.VALUE_VOICE_PATH)).listFiles(File::isFile);
        // Newest first: files modified at times 200 and 100 are listed as 200, then 100.
        Arrays.sort(files, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));
        adapter.replaceData(Arrays.asList(files));
    }

    private void play(int position) {
        // Releases any running player so two recordings never overlap.
        stop();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(adapter.getData().get(position).getAbsolutePath());
            // When playback ends, the player is released and the rows are redrawn to clear the
            // playing mark.
            mediaPlayer.setOnCompletionListener(mp -> {
                stop();
                adapter.notifyDataSetChanged();
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The playing position is set only after start succeeds.
            adapter.setPlayingPosition(position);
        } catch (IOException e) {
            // A file that cannot be opened releases the half-set player and keeps no playing
            // position.
            stop();
            showSnackToast("播放失败");
        }
        // Redraws after both success and failure so the rows match the current state.
        adapter.notifyDataSetChanged();
    }

    private void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // -1 marks no recording as playing.
        adapter.setPlayingPosition(-1);
    }

    @Override
    protected void onDestroy() {
        // Releases the player when the screen goes away.
        stop();
        super.onDestroy();
    }
}
