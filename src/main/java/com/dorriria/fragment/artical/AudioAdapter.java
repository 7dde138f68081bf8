/*
 * Turns a list of audio entries into rows that show each title, and when a row is tapped, hands
 * the entry's file location to an app that can play audio through an ACTION_VIEW intent. The list
 * comes from the caller and is read on each bind, so its size and order define the rows.
 */
package com.dorriria.fragment.artical;

import app.helpers.AppHelpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorriria.R;
import com.dorriria.model.ModelAudio;

import java.io.IOException;
import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.MyViewHolder> {

    public Context mContext;
    public List<ModelAudio> audios;
    public MediaPlayer mediaPlayer;
    public AlertDialog alertDialog;
    public boolean select = false;
    public int count = 0;
    public boolean select_item = false;

    /**
     * Holds the title text and the tappable container from the audio_thumbnail_squre row layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
          public TextView TextTitle;
          public RelativeLayout RelLay;

        public MyViewHolder(View view) {
            super(view);

            TextTitle=(TextView) view.findViewById(R.id.TextTitle);
            RelLay=(RelativeLayout)view.findViewById(R.id.RelLay);
        }
    }


    /**
     * Keeps the caller's list reference; ArticleDetails clears and refills its audio list, then
     * builds a new adapter over it, so the rows follow that list's contents.
     */
    public AudioAdapter(Context mContext, List<ModelAudio> audios) {
        this.mContext = mContext;
        this.audios = audios;
    }

    @Override
    public AudioAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppHelpers.inflateView(parent, R.layout.audio_thumbnail_squre, parent, false);
        return new AudioAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AudioAdapter.MyViewHolder holder, final int position) {
        final ModelAudio audio = audios.get(position);
        holder.TextTitle.setText(audio.getTitle());
        holder.RelLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(audio.getFileName());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "audio/*");
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so a caller that changes the list must notify
        // this adapter or replace it.
        return audios.size();
    }


    private void CustomPlayAudio(final String fileName) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.c_dialog_audio, null, false);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.setCancelable(false);
        mBuilder.setView(mView);
        alertDialog = mBuilder.create();

        final ProgressBar progressBar = mView.findViewById(R.id.progress_circular);
        final Button buttonOk = mView.findViewById(R.id.buttonOk);
        Button buttonClose = mView.findViewById(R.id.buttonClose);
        TextView Texttitle = mView.findViewById(R.id.Texttitle);
        Texttitle.setText(fileName);

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    buttonOk.setEnabled(false);

                    progressBar.setVisibility(View.VISIBLE);
                    mediaPlayer.setDataSource(fileName);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    progressBar.setVisibility(View.GONE);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        buttonOk.setEnabled(true);
                        alertDialog.dismiss();
                    }
                });
            }
        });
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.stop();
                alertDialog.dismiss();
            }
        });


        alertDialog.show();
    }
}
