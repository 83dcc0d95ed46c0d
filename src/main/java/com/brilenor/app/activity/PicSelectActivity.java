/*
 * Shows the device's images from MediaStore in a four-column grid with a camera tile in the first
 * cell, and returns one chosen picture as a File extra named "picPath". mPictureInfos serves both
 * as the adapter's data and as the selection state. Tapping an image clears every flag and marks
 * that one, and the done button reads the marked entry. mPhotoFile carries the result: either the
 * picked picture's file or the file the camera writes to. It is kept in the saved state so the
 * camera result can still be returned after the activity is rebuilt.
 */
package com.brilenor.app.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilenor.app.R;
import com.brilenor.app.business.sendfile.model.PicInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class PicSelectActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView done;
    private ImageView back;
    /**
     * Index 0 is a blank camera placeholder inserted after loading, so picture entries start at
     * index 1.
     */
    private ArrayList<PicInfo> mPictureInfos = new ArrayList<PicInfo>();
    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    /**
     * Holds the file of the last camera launch or of the picked picture; it is saved and restored
     * under the key "photoFile".
     */
    private File mPhotoFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_select);
        // Restores the camera target file when the activity is recreated while the camera app is
        // in front, so onActivityResult can still return it.
        if (savedInstanceState != null) {
            mPhotoFile = (File) savedInstanceState.getSerializable("photoFile");
        }

        done = (TextView) findViewById(R.id.title_right_text);
        TextView title_text = findViewById(R.id.title_text);
        title_text.setText("选择照片");
        back = (ImageView) findViewById(R.id.title_back);

        done.setText("完成");
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(this);

        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        // Fills mPictureInfos before the adapter is attached; the returned list is that same
        // field, so the return value is not needed here.
        getAllPictures(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
    }

    public ArrayList<PicInfo> getAllPictures(Context mContext) {
        ContentResolver mContentResolver = mContext.getContentResolver();
        Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg"}, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // First pass: each image row becomes a PicInfo holding its id as a string
                    // (used by the thumbnail lookup below) and its file path.
                    PicInfo pictureInfo = new PicInfo();
                    pictureInfo.setImage_id( "" + cursor.getInt(0));
                    pictureInfo.setImage_id_path( cursor.getString(1));
                    mPictureInfos.add(pictureInfo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        // Second pass runs one thumbnail query per image, matching on the stored id; for example,
        // id "42" gives the selection image_id=42. If several thumbnail rows match, the last path
        // is kept. If none match, the path stays unset and the adapter draws that cell empty.
        for (int i = 0; i < mPictureInfos.size(); i++) {
            PicInfo pictureInfo = mPictureInfos.get(i);
            String imgId = pictureInfo.getImage_id();

            MediaStore.Images.Media.getContentUri(pictureInfo.getImage_id_path());
            Cursor thumbnailCursor = mContentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Thumbnails.DATA}, "image_id=" + imgId, null, null);

            if (thumbnailCursor != null) {
                if (thumbnailCursor.moveToFirst()) {
                    do {
                        pictureInfo.setThumbnail_path(thumbnailCursor.getString(0));
                    } while (thumbnailCursor.moveToNext());
                }
                thumbnailCursor.close();
            }
        }
        // First entry is the camera placeholder
        PicInfo img=new PicInfo();
        // Added at the front only after both passes, so the thumbnail loop never queries for it.
        mPictureInfos.add(0,img);
        return mPictureInfos;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right_text:
                Intent data=new Intent();
                // The click handler leaves at most one flag set and never flags the camera
                // placeholder, so mPhotoFile becomes that picture's file, or keeps its earlier
                // value when nothing was picked.
                for (PicInfo picture:mPictureInfos) {
                    if(picture.isSelected()){
                        mPhotoFile=new File(picture.getImage_id_path());
                    }
                }
                data.putExtra("picPath",mPhotoFile);
                setResult(0,data);

                finish();

                break;
            default:
                break;

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the camera target so its path outlives recreation of the activity.
        outState.putSerializable("photoFile", mPhotoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 matches the camera launch in the adapter; the photo is written to
        // mPhotoFile through EXTRA_OUTPUT, so that same file is returned.
        if(requestCode == 10 && resultCode == Activity.RESULT_OK){
            Intent datas=new Intent();
            datas.putExtra("picPath",mPhotoFile);
            setResult(resultCode, datas);
            finish();
        }
    }

    /**
     * Adapter over mPictureInfos: position 0 renders the camera tile, and every other position
     * renders a thumbnail with a checkbox image.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    PicSelectActivity.this).inflate(R.layout.adapter_select_pic_item,
                    viewGroup, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int i) {
            // Camera cell: hides the checkbox and returns early, so it never receives the
            // selection listener set further down.
            if(i == 0){
                holder.select.setVisibility(View.GONE);
                holder.thumb.setImageResource(R.drawable.icon_camera);
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent getFileIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Creates an empty file named lr_ followed by the current time in
                            // milliseconds plus .jpg in the external storage root, for the camera
                            // to fill.
                            mPhotoFile = new File( Environment.getExternalStorageDirectory(),
                                    "lr_" + new Date().getTime() + ".jpg");
                            if (!mPhotoFile .exists()) {
                                mPhotoFile.createNewFile();
                            }
                            Uri imgUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imgUri = FileProvider.getUriForFile(
                                        PicSelectActivity.this,
                                        "com.brilenor.app.fileProviderfp",
                                        mPhotoFile);
                                getFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            else{
                                imgUri = Uri.fromFile(mPhotoFile);
                            }
                            getFileIntent.putExtra(MediaStore.EXTRA_OUTPUT,imgUri);
                            getFileIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                            startActivityForResult(getFileIntent, 10);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                return;
            }else{
                holder.select.setVisibility(View.VISIBLE);
                if(mPictureInfos.get(i).isSelected()){
                    holder.select.setImageResource(R.drawable.checkbox_true);
                }else{
                    holder.select.setImageResource(R.drawable.checkbox_false);
                }
                // Cells without a thumbnail path are cleared explicitly, since a recycled holder
                // could still show a previous image.
                if(!TextUtils.isEmpty(mPictureInfos.get(i).getThumbnail_path())){
                    holder.thumb.setImageURI(Uri.fromFile(new File(mPictureInfos.get(i).getThumbnail_path())));
                }else{
                    holder.thumb.setImageDrawable(null);
                }
            }
            // Selection is exclusive: every flag is cleared, this entry is set, and the whole grid
            // is redrawn to refresh the checkboxes.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (PicInfo picture:mPictureInfos) {
                        picture.setSelected(false);
                    }
                    mPictureInfos.get(i).setSelected(true);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPictureInfos.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView thumb,select;
            View view;

            public MyViewHolder(View view) {
                super(view);
                this.view=view;
                thumb = (ImageView) view.findViewById(R.id.thumb);
                select = (ImageView) view.findViewById(R.id.select);
            }
        }
    }
}
