/*
 * Lists melodies by name and reports a tapped name through getselectedMusic. That hook is empty
 * here and does nothing unless a subclass overrides it. Rows are reused through MelodyViewHolder.
 * Each bind stores the row's position as a String tag on the name view, and the click listener
 * parses it back to look up the melody's name and URL in the list.
 */
package com.lanvovex.holacards.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvovex.holacards.Activity.R;
import com.lanvovex.holacards.model.MelodyBean;

import java.util.List;

public class MusicTrackAdapter extends ArrayAdapter<MelodyBean> {


    private List<MelodyBean> melodiesList;
    public TextView trackName;
    public TextView startTimeField, endTimeField, songName;
    protected boolean isPlaying = false;

    public MusicTrackAdapter(Context context, int textViewResourceId, List<MelodyBean> melodies) {
        super(context, textViewResourceId, melodies);
        // Keeps the same list the superclass got; getCount and getItem read this reference, so
        // changes to that list show through both.
        melodiesList = melodies;
    }

    @Override
    public int getCount() {
        return this.melodiesList.size();
    }

    @Override
    public MelodyBean getItem(int position) {
        return this.melodiesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        MelodyViewHolder melodyViewHolder;
        final MelodyBean melodiesBean = getItem(position);
        // Only a newly inflated row gets a holder; a recycled row already carries one as its tag.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.musictrack_row, parent, false);
            melodyViewHolder = new MelodyViewHolder();
            melodyViewHolder.nameView = (TextView) row.findViewById(R.id.melodyName);
            row.setTag(melodyViewHolder);
        } else {
            melodyViewHolder = (MelodyViewHolder) row.getTag();
        }


        melodyViewHolder.nameView.setText(melodiesBean.getMelodyName());
        // Rewritten on every bind, so a recycled row reports the position it shows now.
        melodyViewHolder.nameView.setTag(String.valueOf(position));
        melodyViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = Integer.parseInt(v.getTag().toString());
                System.out.println("position ***" + position);
                getselectedMusic(melodiesList.get(position).getMelodyName(), melodiesList.get(position).getMelodyUrl());
            }
        });


        return row;
    }

    /**
     * Receives the tapped melody's name and URL; override it to act on the choice.
     */
    protected void getselectedMusic(String musicName, String melodyUrl) {

    }

    protected void changeRowBgColor(View v) {

    }

    static class MelodyViewHolder {
        TextView nameView;
    }


}
