/*
 * Binds a list of files to rows of a quick adapter, showing each file's name and marking one row
 * as playing. A caller records the playing row with setPlayingPosition and reads it back with
 * getPlayingPosition, and convert compares each row's position with it.
 */
package com.torvitix.paicha.activity.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvitix.paicha.R;

import java.io.File;

public class VoiceAdapter
        extends BaseQuickAdapter<File, BaseViewHolder> {

    /**
     * -1 marks no row as playing, since adapter positions start at 0, so no row shows the playing
     * icon.
     */
    private int playingPosition=-1;

    public VoiceAdapter() {
        super(R.layout.adapter_voice);

    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    /**
     * Only the field changes here; a row shows or hides the playing icon the next time convert
     * runs for it.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition=playingPosition;

    }

    @Override
    protected void convert(BaseViewHolder helper, File item) {
        helper.setText(R.id.tv_name, item.getName());
        if (helper.getAdapterPosition() == playingPosition) {
            helper.setVisible(R.id.iv_playing, true);
        } else {
            helper.setVisible(R.id.iv_playing, false);
        }

        helper.addOnClickListener(R.id.ll_item);
    }

}
