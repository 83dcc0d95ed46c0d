/*
 * Wraps an AlertDialog around the inflated download layout and exposes its title, cancelability,
 * show/dismiss and a progress update that fills one bar and three text views. The constructor
 * looks up all views once, so setProgress can be called before or after show.
 */
package com.brilenor.app.view;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brilenor.app.R;

public class ProgressDialog {
    private final AlertDialog mDialog;
    private ProgressBar mProgressBarProgress;
    private TextView mTextViewPersent;
    private TextView mTextViewdownload;
    private TextView mTextViewMax;
    private  Context mContext;

    public ProgressDialog(Context context){
        mContext=context;
        mDialog=new AlertDialog.Builder(context).create();
        View inflate=View.inflate(mContext,R.layout.dialog_download,null);
        mDialog.setView(inflate);
        mProgressBarProgress = (ProgressBar) inflate.findViewById(R.id.pb_downloading);
        // The bar range is 0–100 so it takes the whole-number percentage computed in setProgress
        // directly.
        mProgressBarProgress.setMax(100);
         mTextViewPersent=(TextView)inflate.findViewById(R.id.tv_percent);
         mTextViewdownload=(TextView)inflate.findViewById(R.id.tv_downloaded);
         mTextViewMax=(TextView)inflate.findViewById(R.id.tv_max);
    }

    public void setTitle(String title){
        mDialog.setTitle(title);
    }
    public void setCancelable(boolean cancle){
        mDialog.setCancelable(cancle);
    }

    public void show(){
        mDialog.show();
    }
    public void dismiss(){mDialog.dismiss();}
    public void setProgress(long yidownloaded,long max){

        // A zero total returns early to avoid dividing by zero, leaving the bar and texts at their
        // previous values.
        if(max==0)return;
        // Byte counts are integer-divided into whole kilobytes, so 1500 bytes shows as "1Kb".
        String downdload = yidownloaded/1024+"Kb";
        String total = max/1024+"Kb";
        // The multiply happens in long before dividing, so 512000 of 1024000 bytes gives 51200000
        // / 1024000 = 50.
        int persent=(int) ((yidownloaded*100)/max);
        mProgressBarProgress.setProgress(persent);
        mTextViewPersent.setText(persent+"");
        mTextViewdownload.setText(downdload);
        mTextViewMax.setText(total);
    }

}
