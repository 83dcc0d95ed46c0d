/*
 * Binds ChatMsgEntity rows to RecyclerView items: getItemViewType maps each message type to an
 * ITEM_TYPE ordinal, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * the row through an ordered chain of checks. Side lists indexed by row position keep file URLs
 * and names, image names and one image URL per row, and setData resizes them through initList.
 * Voice rows play through a ManagedMediaPlayer prepared off the main thread and started only if
 * its request is still current, or through one shared MediaPlayer whose animation mHandler stops.
 * Taps open image dialogs or detail pages, or download and open sent files.
 */
package com.brilenor.app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brilenor.app.R;
import com.brilenor.app.activity.ChatDetailActivity;
import com.brilenor.app.activity.PicturesDisplayingActivity;
import com.brilenor.app.activity.XieyiActivity;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.heart.model.ChatMsgEntity;
import com.brilenor.app.chatkeyboard.utils.SpanStringUtils;
import com.brilenor.app.constant.SPAppData;
import com.brilenor.app.util.DipAndPixUtils;
import com.brilenor.app.util.ImageMsgHelper;
import com.brilenor.app.util.LoadImageImageGetter;
import com.brilenor.app.util.LogUtil;
import com.brilenor.app.util.MD5Encoder;
import com.brilenor.app.util.MyLog;
import com.brilenor.app.util.SharePreferenceUtil;
import com.brilenor.app.util.SmileyParser;
import com.brilenor.app.util.VoiceHelper;
import com.brilenor.app.util.audio.ManagedMediaPlayer;
import com.brilenor.app.util.audioUi.view.GifView;
import com.brilenor.app.view.util.AlerterUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Serves as the completion listener for the players that downLoadAudioPlay creates, so the end of
 * a voice clip marks every row paused and drops the finished player.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MyViewHolder> implements MediaPlayer.OnCompletionListener{
    /**
     * Set true on the main thread before the download thread starts and again inside it, and
     * cleared in that thread's finally block. While it is true, itemOnclick neither opens the file
     * nor starts a second download, and shows a wait notice instead.
     */
    private boolean isDownLoad = false;// 有没有在下载
    /**
     * The adapter's own row list: setData copies entries into it, getData hands out this same list
     * object, and every position-based lookup in binding and clicks reads from it.
     */
    private final ArrayList<ChatMsgEntity> m_ArrayListChatMsgEntity;//chatMsgEntity的集合 size
    /**
     * Current player for type 5 and 6 voice rows. It is assigned only in the runnable posted to
     * mHandler and set to null after every release in this class, so null means nothing is playing
     * and getStatus reports STOPPED.
     */
    private ManagedMediaPlayer mMediaPlayer = null;
    // Counts play and pause taps on the main thread; a prepared player starts only if it is still current.
    private int playRequest = 0;
    private final Context mContext;
    /**
     * One image URL per position, written by the image branch of onBindViewHolder and read by that
     * row's click to open showDiaLog. initList keeps it as long as the other side lists, and it
     * must be at least position plus one long before a bind reaches that branch.
     */
    private final List<String> mcList = new ArrayList<>();//保存每条消息的图片地址
    /**
     * Scratch string for the image branch of onBindViewHolder; after that branch's loop it holds
     * the processed form of the last "<"-separated piece. The text branch declares a local with
     * the same name, so only the image branch writes this field.
     */
    String arrayString = "";
    /**
     * Position of the row whose cached voice file mPlayer is playing. It goes back to 1000000 when
     * the delayed stop message arrives or the same row is tapped again, so the next tap on any
     * lower position counts as a new row.
     */
    int playingIndex = 1000000;
    /**
     * Speaker icon of the row that last started mPlayer; a later tap uses it both as the token for
     * removing that row's pending stop message and as the view whose animation is stopped.
     */
    ImageView imageViewAnim = null;
    /**
     * Shared by every 1003 voice row and reused through stop and reset, so only one cached clip
     * plays at a time. No completion listener is set on it; the end of playback is handled by the
     * delayed MSG_STOP_ANIMITION message.
     */
    MediaPlayer mPlayer = new MediaPlayer();
    /**
     * Still icon restored on the last started row when a tap stops playback: the left icon for
     * message type 0 and the right icon otherwise.
     */
    int animId = R.drawable.ic_playing_left_2;
    /**
     * These three static lists are reassigned by every constructor call, so all code reading them
     * sees the lists of the most recently created adapter. Each slot belongs to the row at the
     * same position, and initList keeps them as long as mcList.
     */
    public static ArrayList<List<String>> listMap;//保存每条消息的图片名称
    public static ArrayList<String> listUrl;//保存每条消息的文件网络链接
    public static ArrayList<String> listUrlName;//保存每条消息的文件名称
    /**
     * Initialised from HTML_PATTERN even though that constant is declared below; a static final
     * String set from a literal is a compile-time constant, so its value is already inlined here.
     */
    private final Pattern pattern = Pattern.compile(HTML_PATTERN);
    /**
     * Matches a "<", then any run of double-quoted text, single-quoted text or characters other
     * than quotes and ">", then a closing ">". For "a <b>x</b>" the first match is "<b>"; "1 < 2"
     * has no ">" and does not match; in "<a title='>'>" the quoted ">" does not end the match
     * early.
     */
    private static final String HTML_PATTERN = "<(\"[^\"]*\"|'[^']*'|[^'\">])*>";
    /**
     * The only message mHandler handles: stopping a row's speaker animation once mPlayer's clip
     * duration has passed.
     */
    private static final int MSG_STOP_ANIMITION = 0;

    /**
     * Replaces the static side lists with new empty ones; they and the entity list stay empty
     * until setData runs initList.
     */
    public ChatMessageAdapter(Context context) {
        mContext = context;
        m_ArrayListChatMsgEntity = new ArrayList<>();
        listUrl = new ArrayList<>();
        listUrlName = new ArrayList<>();
        listMap = new ArrayList<>();
    }

    /**
     * Uses find rather than matches, so one tag anywhere in the text is enough: "hi <br> there"
     * gives true, plain "hi" gives false.
     */
    public boolean hasHTMLTags(String msg){
        Matcher mather = pattern.matcher(msg);
        return mather.find();
    }

    /**
     * The ordinals are the view type numbers: getItemViewType returns them, and onCreateViewHolder
     * and the holder constructor compare against them, so reordering the constants changes the
     * numbers in all three places together.
     */
    public enum ITEM_TYPE {
        //抖音企业号
        ITEM_TYPE_DY_INSTRUCTION_CARD,//指令卡
        ITEM_TYPE_DY_CUSTOMER_SERVICE_CARD,//客服卡
        ITEM_TYPE_DY_QUESTION_CARD,//问答卡
        ITEM_TYPE_DY_ONE_CLICK_CARD,//一键卡

        ITEM_TYPE_SYS,//系统消息
        ITEM_TYPE_LEFT,//接收消息
        ITEM_TYPE_RIGHT,//发送消息
        ITEM_TYPE_TRACK,//访客轨迹
        ITEM_TYPE_PING,//评价消息
        ITEM_TYPE_LEFT_AUDIO,//接收语音消息
        ITEM_TYPE_RIGHT_AUDIO,//发送语音消息
        ITEM_TYPE_GOOD,//商品信息
        ITEM_TYPE_YHQ//优惠券
    }

    /**
     * Receives taps on the comment-row buttons: status 1 for delete and 2 for reply on 1006 rows,
     * 3 for reply on 1007 rows, together with that row's getWeiboid and getCommentid values.
     */
    CallbackButtonLister callbackButtonLister = null;
    /**
     * Receives the position of the row whose withdraw icon was tapped; the tap is dropped while
     * this is null.
     */
    CallbackWithdrawMessageLister callbackWithdrawMessageLister = null;

    /**
     * The button lambdas read the field when tapped, so the new listener also serves rows bound
     * earlier.
     */
    public void setButtonCallback(CallbackButtonLister keyBoardSendCallback, String time) {
        callbackButtonLister = keyBoardSendCallback;
    }

    /**
     * Read at tap time, so rows bound before this call also report to the new listener.
     */
    public void setWithdrawMessage(CallbackWithdrawMessageLister callbackWithdrawMessageLister){
        this.callbackWithdrawMessageLister = callbackWithdrawMessageLister;
    }

    /**
     * Runs when a clip from downLoadAudioPlay ends: every row is marked paused, refresh posts a
     * full rebind so each row shows the stop icon again, and the finished player is released and
     * mMediaPlayer cleared so getStatus reports STOPPED.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        for(int i = 0;i < m_ArrayListChatMsgEntity.size();i++){
            m_ArrayListChatMsgEntity.get(i).setPause(true);
        }
        refresh();
        mp.release();
        mMediaPlayer = null;
    }

    /**
     * Every call in this adapter passes null as the last argument.
     */
    public interface CallbackButtonLister{
        void onSuccess(int status, String weiboid, String commentid, String stopusercomment);
    }

    /**
     * The position is the one captured when the row was bound.
     */
    public interface CallbackWithdrawMessageLister{
        void onSuccess(int position);
    }

    /**
     * One holder type serves every layout: each field is looked up by id, and findViewById returns
     * null when the inflated layout lacks that id, so a null field means the layout has no such
     * view. The card fields are looked up only for the four card view types.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView tvTime;//时间控件
        public TextView tvContent;//消息内容
        public ImageView ivContent;
        public LinearLayout ivContentLayout;//图片内容布局
        public ImageView imageview;
        public ImageView ivWithdraw;//撤回图片
        public TextView tvCheHuiMsg;//撤回消息
        public LinearLayout yhqLayout;
        public TextView title;
        public TextView audioLength;
        public TextView threshold;
        public TextView dateTime;
        public LinearLayout goodLayout;
        public ImageView audioStop;//停止播放
        public LinearLayout audioLayout;
        public GifView gifAudio;//播放动画
        public RelativeLayout ivVoiceLayout;//语音布局
        public ImageView iv_playing;//语音播放动画控件
        public ProgressBar pb_voice_downloading;//语音下载进度条
        public ImageView iv_state_download_failed;//语音下载失败图标
        public TextView tv_nseconds;//语音时长

        //抖音企业号
        //指令卡
        private TextView tvDyNameTime;//指令卡昵称时间
        private TextView tvDyInstructionCardTitle;//标题
        private ImageView ivDyMediaId;//HeadImageView
        private TextView tvDyInstructionCardName;//卡片标题
        private TextView tvDyInstructionCardContent;//卡片内容
        //客服卡
        private ImageView ivDyCustomerServiceCard;//Img
        private TextView tvDyCustomerServiceCardTitle;//卡片标题
        //问答卡
        private TextView tvDyQuestionCardTitle;//卡片标题
        private TextView tvDyQuestionList;//问题列表
        //一键卡
        private TextView tvDyOneClickCardRuleName;//规则名称
        private TextView tvDyOnClickCardContentText;//正文

        //微博评论处理
        public TextView tvCommentTop;
        public TextView tvCommentBottom;
        public Button btDelete;
        public Button btReply;
        public LinearLayout buttonLayout;

        /**
         * ItemType is the view type ordinal from onCreateViewHolder; it decides which card-only
         * views are looked up, while the lookups after the if chain run for every layout.
         */
        public MyViewHolder(View itemView, int ItemType) {
            super(itemView);
            view = itemView;

            if (ItemType == ITEM_TYPE.ITEM_TYPE_DY_INSTRUCTION_CARD.ordinal()) {//指令卡
                tvDyNameTime = itemView.findViewById(R.id.tvDyNameTime);
                tvDyInstructionCardTitle = itemView.findViewById(R.id.tvDyInstructionCardTitle);
                ivDyMediaId = itemView.findViewById(R.id.ivDyMediaId);
                tvDyInstructionCardName = itemView.findViewById(R.id.tvDyInstructionCardName);
                tvDyInstructionCardContent = itemView.findViewById(R.id.tvDyInstructionCardContent);
            } else if (ItemType == ITEM_TYPE.ITEM_TYPE_DY_CUSTOMER_SERVICE_CARD.ordinal()) {//客服卡
                tvDyNameTime = itemView.findViewById(R.id.tvDyNameTime);
                ivDyCustomerServiceCard = itemView.findViewById(R.id.ivDyCustomerServiceCard);
                tvDyCustomerServiceCardTitle = itemView.findViewById(R.id.tvDyCustomerServiceCardTitle);
            } else if (ItemType == ITEM_TYPE.ITEM_TYPE_DY_QUESTION_CARD.ordinal()) {//问答卡
                tvDyNameTime = itemView.findViewById(R.id.tvDyNameTime);
                tvDyQuestionCardTitle = itemView.findViewById(R.id.tvDyQuestionCardTitle);
                tvDyQuestionList = itemView.findViewById(R.id.tvDyQuestionList);
            } else if (ItemType == ITEM_TYPE.ITEM_TYPE_DY_ONE_CLICK_CARD.ordinal()) {//一键卡
                tvDyNameTime = itemView.findViewById(R.id.tvDyNameTime);
                tvDyOneClickCardRuleName = itemView.findViewById(R.id.tvDyOneClickCardRuleName);
                tvDyOnClickCardContentText = itemView.findViewById(R.id.tvDyOnClickCardContentText);

            }
            // Ids missing from a layout leave these fields null; onBindViewHolder null-checks
            // tvCheHuiMsg, ivWithdraw, ivVoiceLayout, tvTime and tvContent in its opening steps.
            tvTime = (TextView) itemView.findViewById(R.id.time);
            tvContent = (TextView) itemView.findViewById(R.id.content);
            ivContent = (ImageView) itemView.findViewById(R.id.image);
            ivContentLayout = (LinearLayout) itemView.findViewById(R.id.imageLayout);
            imageview = (ImageView) itemView.findViewById(R.id.imageview);
            ivWithdraw = (ImageView) itemView.findViewById(R.id.ivWithdraw);
            tvCheHuiMsg = itemView.findViewById(R.id.tvCheHuiMsg);
            try {
                // title and audioLength are looked up again in the next groups; the same id
                // returns the same view, so the later assignment leaves the field pointing at it.
                yhqLayout = (LinearLayout) itemView.findViewById(R.id.yhqLayout);
                title = (TextView) itemView.findViewById(R.id.title);
                audioLength = (TextView) itemView.findViewById(R.id.audioLength);
                threshold = (TextView) itemView.findViewById(R.id.threshold);
                dateTime = (TextView) itemView.findViewById(R.id.dateTime);
            } catch (Exception e) {
                yhqLayout = null;
            }
            try {
                goodLayout = (LinearLayout) itemView.findViewById(R.id.goodLayout);
                title = (TextView) itemView.findViewById(R.id.title);
                audioStop = (ImageView) itemView.findViewById(R.id.audioStop);
                audioLength = (TextView) itemView.findViewById(R.id.audioLength);
            } catch (Exception e) {
                goodLayout = null;
            }
            try {
                audioLayout = (LinearLayout) itemView.findViewById(R.id.audioLayout);
                audioLength = (TextView) itemView.findViewById(R.id.audioLength);
                gifAudio = (GifView) itemView.findViewById(R.id.gifAudio);
                audioStop = (ImageView) itemView.findViewById(R.id.audioStop);
            } catch (Exception e) {
                audioLayout = null;
            }
            try {
                // Voice views for 1003 rows: the tappable layout, the speaker icon that animates,
                // the download spinner, the failure icon and the seconds label.
                ivVoiceLayout = (RelativeLayout) itemView.findViewById(R.id.rl_voice);
                iv_playing = itemView.findViewById(R.id.iv_playing);
                pb_voice_downloading = itemView.findViewById(R.id.pb_voice_downloading);
                iv_state_download_failed = itemView.findViewById(R.id.iv_state_download_failed);
                tv_nseconds = itemView.findViewById(R.id.tv_nseconds);
            } catch (Exception e) {
                ivVoiceLayout = null;
            }

            try {
                // Views used only by the 1006 and 1007 comment rows.
                tvCommentTop = (TextView) itemView.findViewById(R.id.top_text);
                tvCommentBottom = (TextView) itemView.findViewById(R.id.bottom_text);
                btDelete = (Button) itemView.findViewById(R.id.delete_button);
                btReply = (Button) itemView.findViewById(R.id.ping_button);
                buttonLayout = (LinearLayout) itemView.findViewById(R.id.buttonLayout);
            } catch (Exception e) {
                tvCommentTop = null;
            }


        }
    }

    /**
     * Maps a view type ordinal to its layout; ITEM_TYPE_SYS and any unknown number share the
     * system layout. Inflating with the parent but attachToRoot false gives the row the parent's
     * layout params without adding it, which RecyclerView does itself. The view type is passed on
     * so the holder knows which card views to look up.
     */
    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view;
        if (viewType == ITEM_TYPE.ITEM_TYPE_SYS.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_msg_text_sys, parent, false);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_LEFT.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_msg_text_left, parent, false);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_RIGHT.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_msg_text_right, parent, false);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_LEFT_AUDIO.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_msg_text_left_audio, parent, false);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_RIGHT_AUDIO.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_msg_text_right_audio, parent, false);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_TRACK.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_msg_text_track, parent, false);
        } else if(viewType == ITEM_TYPE.ITEM_TYPE_PING.ordinal()){
            view = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_msg_text_ping, parent, false);
        } else if(viewType == ITEM_TYPE.ITEM_TYPE_GOOD.ordinal()){
            view = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_msg_text_right_good, parent, false);
        } else if(viewType == ITEM_TYPE.ITEM_TYPE_YHQ.ordinal()){
            view = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_msg_text_right_yhq, parent, false);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_DY_INSTRUCTION_CARD.ordinal()) {//指令卡
            view = LayoutInflater.from(mContext).inflate(R.layout.item_dy_instruction_card, parent, false);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_DY_CUSTOMER_SERVICE_CARD.ordinal()) {//客服卡
            view = LayoutInflater.from(mContext).inflate(R.layout.item_dy_customer_service_card, parent, false);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_DY_QUESTION_CARD.ordinal()) {//问答卡
            view = LayoutInflater.from(mContext).inflate(R.layout.item_dy_question_card, parent, false);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_DY_ONE_CLICK_CARD.ordinal()) {//一键卡
            view = LayoutInflater.from(mContext).inflate(R.layout.item_dy_one_click_card, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_msg_text_sys, parent, false);
        }
        MyViewHolder myViewHolder = new MyViewHolder(view, viewType);
        return myViewHolder;
    }

    //拿到图片sd卡路径
    public String getSDPath() {
        // Returns "" when external storage is not mounted, otherwise the external storage root as
        // a string.
        String resDir = "";
        //判断sd卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            resDir = Environment.getExternalStorageDirectory().toString();//获取跟目录
        }
        return resDir;
    }

    /**
     * Lets callers test the player state without a null check; a released player has already been
     * set to null, so only a live player is asked.
     */
    public ManagedMediaPlayer.Status getStatus() {
        return mMediaPlayer != null ? mMediaPlayer.getState() : ManagedMediaPlayer.Status.STOPPED;
    }

    /**
     * Stops the current clip at once on the calling thread, then prepares a new player for
     * downLoadUrl on a worker thread, since prepare blocks until the stream is ready. The prepared
     * player goes back through mHandler and becomes mMediaPlayer only if playRequest has not moved
     * on. Example: tap row A (request 1), then row B before A is ready (request 2); A's runnable
     * sees 1 != 2 and releases its player, and only B's starts.
     */
    private void downLoadAudioPlay(final String downLoadUrl, final GifView gifAudio, final int status) {
        // Pre-increment, so the captured number equals the counter right after this tap; every
        // later play or pause tap raises the counter past it.
        final int request = ++playRequest;
        // Pausing first stops the sound at once; after release the field is nulled so getStatus
        // never asks a released player.
        if (getStatus() == ManagedMediaPlayer.Status.STARTED) {
            mMediaPlayer.pause();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        new Thread(() -> {
            try {
                // The new player stays local to this thread until it is prepared; the main
                // thread then starts it only if no later tap has replaced the request.
                final ManagedMediaPlayer player = new ManagedMediaPlayer();
                // Set before setDataSource and prepare, since the stream type has to be chosen
                // before the player is prepared.
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Registered before start, so a clip that plays to its end goes through
                // onCompletion.
                player.setOnCompletionListener(ChatMessageAdapter.this);
                try {
                    player.setDataSource(downLoadUrl);
                    player.prepare();
                    mHandler.post(() -> {
                        // Runs on the main thread, the same thread that raises playRequest on
                        // taps, so the comparison sees every tap made before it ran.
                        if (request != playRequest) {
                            player.release();
                            return;
                        }
                        mMediaPlayer = player;
                        mMediaPlayer.start();
                    });

                } catch (Exception e) {
                    // A failed setDataSource or prepare releases the local player; mMediaPlayer
                    // was never given this player, so it is not touched.
                    player.release();
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Catches failures while creating or configuring the player; they are only logged.
                LogUtil.sampleE("one");
                e.printStackTrace();
            }
        }).start();
    }


    /**
     * Fills one recycled row. After resetting views that several layouts share, it walks an
     * ordered if-else chain where the first matching branch wins, so the order of tests decides
     * the row's look. The image, static-reply, num_, HTML, goods, case, coupon and audio branches
     * return early and skip the tail: the type 10, 2 and 3 handling, the sent-file step and the
     * tvContent and row listeners. Because holders are reused, each branch sets the visibility of
     * the views it relies on.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // position is the adapter position at bind time; every listener below captures it, so a
        // tap acts on the row index as it was when bound.
        final ChatMsgEntity chatMsgEntity = m_ArrayListChatMsgEntity.get(position);
        if (chatMsgEntity.getMsgType() == 0){
            MyLog.e("mylog","页面"+chatMsgEntity.getText()+"\n"+chatMsgEntity.getDate()+"\n"+chatMsgEntity.getName());
        }
        // A recycled row needs the label hidden again, so both outcomes set visibility.
        if (holder.tvCheHuiMsg != null && chatMsgEntity.isWithdrawMessage()) {
            holder.tvCheHuiMsg.setVisibility(View.VISIBLE);
        } else if (holder.tvCheHuiMsg != null) {
            holder.tvCheHuiMsg.setVisibility(View.GONE);
        }
        if (holder.ivWithdraw != null) {
            // The icon shows only when ROBOT_RECEIVE is not "1", MSG_CANCEL_CN is neither empty
            // nor "0", the message is not already withdrawn, VISITOR_SOURCE is "0", and the
            // message's name is non-empty and equals LOGIN_NAME; any failed test hides it.
            String time = SharePreferenceUtil.getStringSP(SPAppData.ROBOT_RECEIVE, "");
            if (!"1".equals(time) && !TextUtils.isEmpty(SharePreferenceUtil.getStringSP(SPAppData.MSG_CANCEL_CN, "")) && !"0".equals(SharePreferenceUtil.getStringSP(SPAppData.MSG_CANCEL_CN, "")) && !chatMsgEntity.isWithdrawMessage()
                    && "0".equals(SharePreferenceUtil.getStringSP(SPAppData.VISITOR_SOURCE, ""))//不是抖音企业号过来的消息
                    && !TextUtils.isEmpty(chatMsgEntity.getName()) && chatMsgEntity.getName().equals(SharePreferenceUtil.getStringSP(SPAppData.LOGIN_NAME, ""))) {
                holder.ivWithdraw.setVisibility(View.VISIBLE);
            } else {
                holder.ivWithdraw.setVisibility(View.GONE);
            }
            // The listener is set even when the icon is hidden; a gone view takes no taps, so only
            // visible icons report.
            holder.ivWithdraw.setOnClickListener(v -> {
                if (null != callbackWithdrawMessageLister) {
                    callbackWithdrawMessageLister.onSuccess(position);
                }
            });
        }
        // Hidden by default; only the 1003 voice branch shows it again.
        if (holder.ivVoiceLayout != null) {
            holder.ivVoiceLayout.setVisibility(View.GONE);
        }
        // With a name the label is date, a space and the name, or "" without a date; without a
        // name it is the date alone or "". Example: date "D" and name "n" give "D n". Several
        // branches below overwrite it using getCustomName instead.
        if (holder.tvTime != null) {
            if (!TextUtils.isEmpty(chatMsgEntity.getName())) {
                if (TextUtils.isEmpty(chatMsgEntity.getDate())) {
                    holder.tvTime.setText("");
                } else {
                    holder.tvTime.setText(chatMsgEntity.getDate() + " " + chatMsgEntity.getName());
                }
            } else {
                holder.tvTime.setText(TextUtils.isEmpty(chatMsgEntity.getDate()) ? "" : chatMsgEntity.getDate());
            }
        }
        // The tag is cleared here and branches set their own; the long-press handler copies text
        // only when the tag is "plain Text". LinkMovementMethod lets links and clickable spans in
        // the text react to taps.
        if (holder.tvContent != null) {
            holder.tvContent.setTag("");
            holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // 处理后的消息文本，供后续系统消息等使用
        String content = "";

        //收到消息是图片
        if (!TextUtils.isEmpty(chatMsgEntity.getText()) && chatMsgEntity.getText().contains("<img") && ("1").equals(chatMsgEntity.getIsBaidu())) {//判断静态图片是否含有img

            // Image-reply branch, reached when the text contains "<img" and getIsBaidu is "1"; it
            // hides the text views and shows imageview. The label is "" without a date, otherwise
            // date, a space and getCustomName.
            holder.tvTime.setText(TextUtils.isEmpty(chatMsgEntity.getDate()) ? "" : chatMsgEntity.getDate() + " " + chatMsgEntity.getCustomName());
            holder.tvContent.setVisibility(View.GONE);
            holder.ivContentLayout.setVisibility(View.GONE);
            holder.imageview.setVisibility(View.VISIBLE);


            // A new OkHttpClient is built for every bind of such a row.
            OkHttpClient client = new OkHttpClient();
            String msgText = chatMsgEntity.getText();
            // Splitting on "<" puts each tag in its own piece, and the src scan runs only when
            // "src=" starts after the second character of the whole text.
            String[] msgTextArray = msgText.split("<");//把拆分语句的标签去掉
            if (msgText.indexOf("src=") > 1) {

                for (String s : msgTextArray) {
                    arrayString = s;
                    arrayString = arrayString.replaceAll("'", "\""); // 如果含有引号，替换成双引号
                    if (arrayString.contains("src=")) {// 如果有src=
                        int index = arrayString.indexOf("src=") + 5;// 留出src=" 5个字符
                        if (arrayString.length() > index) {//为了不越界
                            try {
                                arrayString = arrayString.substring(index);//截取src=" 后头部分
                                if (arrayString.contains("\"")) {
                                    arrayString = arrayString.substring(0, arrayString.indexOf("\""));//截取字符串中结束的双引号位置

                                    if (arrayString.indexOf("\"") == 0) {
                                        arrayString = arrayString.substring(1);//去除最后一位双引号
                                    }

                                } else if (arrayString.contains("'")) {
                                    arrayString = arrayString.substring(0, arrayString.indexOf("'"));
                                }
                            } catch (Exception e) {

                            }

                        }
                    }
                }
            }

            // Needs mcList to be sized by initList. Each row stores its own URL, even when
            // another row holds the same one.
            if (!arrayString.equals(mcList.get(position))) {
                mcList.set(position, arrayString);
            }

            // The URL is captured and stored as the view's tag before the request starts; the
            // response sets the bitmap only if the tag still equals this URL, so a holder recycled
            // for another row keeps its newer image.
            final String imageUrl = arrayString;
            holder.imageview.setTag(imageUrl);
            Request request = new Request.Builder().url(arrayString).build();

            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, final Response response) {

                    // decodeStream returns null for data it cannot decode; setImageBitmap(null)
                    // then clears the view.
                    final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    response.close();
                    String format = String.format("文件类型为%s，文件大小为%d",
                            Objects.requireNonNull(response.body().contentType()).toString(),
                            response.body().contentLength());

                    new Thread(() -> {
                        mHandler.post(() -> {
                            if (imageUrl.equals(holder.imageview.getTag())) {
                                holder.imageview.setImageBitmap(bitmap);
                            }

                        });
                    }).start();

                }
            });
            // The click reads mcList at the bound position, which the steps above set to this
            // row's URL. Returning here skips every step at the end of the method, including the
            // tvContent and row listeners.
            holder.imageview.setOnClickListener(v -> showDiaLog(mcList.get(position)));
            return;
        } else if (!TextUtils.isEmpty(chatMsgEntity.getCustomName()) && chatMsgEntity.getMsgType() == 1) {//百度静态回复
            // Static-reply branch for type 1 messages with a custom name. The text is parsed as
            // HTML only when hasHTMLTags finds a tag, and the "baiduauto" tag keeps long-press
            // from copying it.
            holder.tvTime.setText(TextUtils.isEmpty(chatMsgEntity.getDate()) ? "" : chatMsgEntity.getDate() + " " + chatMsgEntity.getCustomName());
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.imageview.setVisibility(View.GONE);
            holder.ivContentLayout.setVisibility(View.GONE);
            boolean hasHTMLTag = hasHTMLTags(chatMsgEntity.getText());
            if (hasHTMLTag) {
                holder.tvContent.setText(Html.fromHtml(chatMsgEntity.getText()));
            } else {
                holder.tvContent.setText(chatMsgEntity.getText());
            }
            holder.tvContent.setTag("baiduauto");//百度静态
            return;

        } else if (chatMsgEntity.getText().contains("num_") && chatMsgEntity.getMsgType() != 10) {//从评分链接过来的
            // num_ branch, for text containing "num_" that is not type 10, which is left for the
            // review parsing at the end. Every "num_" is removed, so "num_5 points" shows "5
            // points".
            String text = chatMsgEntity.getText().replace("num_", "");
            holder.tvContent.setText(text);
            holder.tvTime.setText(TextUtils.isEmpty(chatMsgEntity.getDate()) ? "" : chatMsgEntity.getDate() + " " + chatMsgEntity.getCustomName());
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.imageview.setVisibility(View.GONE);
            holder.ivContentLayout.setVisibility(View.GONE);
            return;
        } else if (hasHTMLTags(chatMsgEntity.getText()) && !chatMsgEntity.getText().contains("<img") && !chatMsgEntity.getText().contains("<IMG") && chatMsgEntity.getMsgType() != 10 && !chatMsgEntity.getText().contains("说明") && TextUtils.isEmpty(chatMsgEntity.getIsEight())) {
            // HTML branch: text with a tag but no "<img" or "<IMG", not type 10, without the word
            // "说明" and with getIsEight empty is parsed whole as HTML, and the row returns early.
            holder.tvTime.setText(TextUtils.isEmpty(chatMsgEntity.getDate()) ? "" : chatMsgEntity.getDate() + " " + chatMsgEntity.getCustomName());
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.imageview.setVisibility(View.GONE);
            holder.ivContentLayout.setVisibility(View.GONE);
            holder.tvContent.setTag("baiduauto");//百度静态消息
            holder.tvContent.setText(Html.fromHtml(chatMsgEntity.getText()));
            return;
        } else
            if (chatMsgEntity.getMsgType() == 11) {//指令卡
                holder.tvDyNameTime.setText(TextUtils.isEmpty(chatMsgEntity.getDate()) ? "" : chatMsgEntity.getDate() + " " + chatMsgEntity.getName());

                holder.tvDyInstructionCardTitle.setText(chatMsgEntity.getDy_card_title());
                Glide.with(mContext).load(chatMsgEntity.getIcon_media_id()).into(holder.ivDyMediaId);
                holder.tvDyInstructionCardName.setText(chatMsgEntity.getDy_card_name());
                holder.tvDyInstructionCardContent.setText(chatMsgEntity.getDy_card_content());

            } else if (chatMsgEntity.getMsgType() == 12) {//客服卡
                holder.tvDyNameTime.setText(TextUtils.isEmpty(chatMsgEntity.getDate()) ? "" : chatMsgEntity.getDate() + " " + chatMsgEntity.getName());

                holder.tvDyCustomerServiceCardTitle.setText(chatMsgEntity.getDy_card_title());
                Glide.with(mContext).load(chatMsgEntity.getDy_card_Mediaurl()).into(holder.ivDyCustomerServiceCard);

            } else if (chatMsgEntity.getMsgType() == 13) {//问答卡
                holder.tvDyNameTime.setText(TextUtils.isEmpty(chatMsgEntity.getDate()) ? "" : chatMsgEntity.getDate() + " " + chatMsgEntity.getName());
                holder.tvDyQuestionCardTitle.setText(chatMsgEntity.getDy_card_title());
                holder.tvDyQuestionList.setText(chatMsgEntity.getDy_card_questionList());

            } else if (chatMsgEntity.getMsgType() == 14) {//一键卡
                holder.tvDyNameTime.setText(TextUtils.isEmpty(chatMsgEntity.getDate()) ? "" : chatMsgEntity.getDate() + " " + chatMsgEntity.getName());
                holder.tvDyOneClickCardRuleName.setText(chatMsgEntity.getDy_card_rule_name());
                holder.tvDyOnClickCardContentText.setText(chatMsgEntity.getDy_card_content_text());
            } else if (chatMsgEntity.getMsgType() == 8) {//商品信息
                // Goods branch, type 8. The JSON payload travels in getAudioUrl and is URL-decoded
                // twice, so "%257B" becomes "%7B" and then "{". A missing key throws, the catch
                // logs it, and the views stay filled up to that point.
                holder.goodLayout.setVisibility(View.VISIBLE);
                String jsonString;
                try {
                    jsonString = URLDecoder.decode(URLDecoder.decode(chatMsgEntity.getAudioUrl(), "utf-8"), "utf-8");
                    String mTitle, mPrice, mImg, mGoodsUrl;
                    JSONObject jsonObject = new JSONObject(jsonString);

                    mTitle = jsonObject.getString("goodsName");
                    holder.title.setText(mTitle);
                    mPrice = jsonObject.getString("goodsPrice");
                    holder.audioLength.setText("￥" + mPrice);

                    mImg = jsonObject.getString("goodsCover");
                    // The tag is set to the same suffixed URL passed to Glide before the load
                    // starts, and the placeholder shows meanwhile; SimpleTatgetTmp applies the
                    // result only while the tag still matches.
                    holder.audioStop.setTag(mImg + "@!scale400");
                    holder.audioStop.setImageResource(R.drawable.loading_image);
                    Glide.with(mContext).load(mImg + "@!scale400").asBitmap().into(new SimpleTatgetTmp(holder.audioStop, mImg + "@!scale400", R.drawable.load_image_error));
                    mGoodsUrl = jsonObject.getString("goodsUrl");

                    // Replaces any earlier listener on the row view; since this branch returns,
                    // the keyboard-closing listener at the end is not set for goods rows. The page
                    // opens only when goodsUrl is non-empty.
                    holder.view.setOnClickListener(v -> {
                        if (!TextUtils.isEmpty(mGoodsUrl)) {
                            Intent intent = new Intent(mContext, XieyiActivity.class);
                            intent.putExtra("title", "商品详情");
                            intent.putExtra("url", mGoodsUrl);
                            mContext.startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            } else if (chatMsgEntity.getMsgType() == 9) {//案例信息
                // Case branch, type 9: same decoding and layout as goods, with itemNames as title,
                // a fixed link label, imgBefore as picture and diaryBookUrl as the page to open.
                holder.goodLayout.setVisibility(View.VISIBLE);
                String jsonString;
                try {
                    jsonString = URLDecoder.decode(URLDecoder.decode(chatMsgEntity.getAudioUrl(), "utf-8"), "utf-8");
                    String itemNames, imgBeforeUrl, diaryBookUrl;
                    JSONObject jsonObject1 = new JSONObject(jsonString);

                    itemNames = jsonObject1.getString("itemNames");
                    holder.title.setText(itemNames);
                    holder.audioLength.setText("查看案例");
                    imgBeforeUrl = jsonObject1.getString("imgBefore");
                    holder.audioStop.setTag(imgBeforeUrl + "@!scale400");
                    Log.e("zuihou", "diaryBookUrl：" + imgBeforeUrl + "@!scale400");
                    holder.audioStop.setImageResource(R.drawable.loading_image);
                    Glide.with(mContext).load(imgBeforeUrl + "@!scale400").asBitmap().into(new SimpleTatgetTmp(holder.audioStop, imgBeforeUrl + "@!scale400", R.drawable.load_image_error));
                    diaryBookUrl = jsonObject1.getString("diaryBookUrl");
                    holder.view.setOnClickListener(v -> {
                        if (!TextUtils.isEmpty(diaryBookUrl)) {
                            Intent intent = new Intent(mContext, XieyiActivity.class);
                            intent.putExtra("title", "案例详情");
                            intent.putExtra("url", diaryBookUrl);
                            Log.e("zuihou", "diaryBookUrl：" + diaryBookUrl);
                            mContext.startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;


            } else if (chatMsgEntity.getMsgType() == 7) {//优惠券
            // Coupon branch, type 7, reading the same twice-decoded JSON from getAudioUrl.
            holder.yhqLayout.setVisibility(View.VISIBLE);
            String jsonString;
            try {
                jsonString = URLDecoder.decode(URLDecoder.decode(chatMsgEntity.getAudioUrl(), "utf-8"), "utf-8");
                String mTitle, mPrice, threshold, mGoodsUrl;
                JSONObject jsonObject = new JSONObject(jsonString);

                mTitle = jsonObject.getString("couponName");
                holder.title.setText(mTitle);
                threshold = jsonObject.getString("threshold");
                holder.threshold.setText("满" + threshold + "元使用");
                mPrice = jsonObject.getString("preferentialAmount");
                holder.audioLength.setText("￥" + mPrice);
                // Only the first ten characters of each date string are kept; a value shorter than
                // ten characters throws, and the catch below logs it after the earlier fields were
                // set.
                holder.dateTime.setText("使用期限：" + jsonObject.getString("beginDateTime").substring(0, 10) + "至" + jsonObject.getString("endDateTime").substring(0, 10));
                mGoodsUrl = jsonObject.getString("couponUrl");
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mGoodsUrl)) {
                            Intent intent = new Intent(mContext, XieyiActivity.class);
                            intent.putExtra("title", "优惠券详情");
                            intent.putExtra("url", mGoodsUrl);
                            mContext.startActivity(intent);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;


        } else if (chatMsgEntity.getMsgType() == 5 || chatMsgEntity.getMsgType() == 6) {//音频信息
            // Audio branch, types 5 and 6. A paused row shows the stop icon; a playing row shows
            // the animated gif, sound01 for type 5 and sound02 for type 6. The pause flag lives on
            // the entity, so the look survives recycling and rebinds.
            holder.audioLayout.setVisibility(View.VISIBLE);
            holder.audioLength.setText(chatMsgEntity.getAudioLength());
            if (chatMsgEntity.isPause()) {
                holder.audioStop.setVisibility(View.VISIBLE);
                holder.gifAudio.setVisibility(View.GONE);
            } else {
                holder.audioStop.setVisibility(View.GONE);
                holder.gifAudio.setVisibility(View.VISIBLE);
                if (chatMsgEntity.getMsgType() == 5) {
                    holder.gifAudio.setMovieResource(R.drawable.sound01);
                } else {
                    holder.gifAudio.setMovieResource(R.drawable.sound02);
                }
            }
            holder.view.setOnClickListener(v -> {

                // Toggles the tapped row and forces every other row to paused, so at most one row
                // is marked playing. Example: with three paused rows, tapping row 1 makes it
                // playing while rows 0 and 2 stay paused; tapping row 1 again pauses it.
                for (int i = 0; i < m_ArrayListChatMsgEntity.size(); i++) {
                    if (i == position) {
                        m_ArrayListChatMsgEntity.get(i).setPause(!m_ArrayListChatMsgEntity.get(i).isPause());
                    } else {
                        m_ArrayListChatMsgEntity.get(i).setPause(true);
                    }
                }
                // refresh posts a full rebind so every row's icon follows the new flags.
                refresh();
                // Read after the toggle: false means this tap asked to play.
                if (!m_ArrayListChatMsgEntity.get(position).isPause()) {
                    String audioUrl = chatMsgEntity.getAudioUrl();
                    if (chatMsgEntity.getMsgType() == 5) {
                        // Type 5 gets "?t=2" and type 6 "?t=1"; then "&o=" with the row's name, or
                        // the login name when the row has none, and "&s=" with the "ma" entry of
                        // loginResult. Example: URL "u", type 6, name "n" gives "u?t=1&o=n&s="
                        // followed by that entry.
                        audioUrl += "?t=2";
                    } else {
                        audioUrl += "?t=1";
                    }
                    String downLoadUrl = "";
                    if (!TextUtils.isEmpty(chatMsgEntity.getName())) {
                        downLoadUrl = audioUrl + "&o=" + chatMsgEntity.getName();
                    } else {
                        downLoadUrl = audioUrl + "&o=" + MyApplication.getInstance().getAppRunData().loginName;
                    }
                    downLoadUrl += "&s=" + MyApplication.getInstance().getAppRunData().loginResult.get("ma");
                    downLoadAudioPlay(downLoadUrl, holder.gifAudio, chatMsgEntity.getMsgType());
                } else {
                    // Pausing releases and drops the player, so getStatus() reports STOPPED until
                    // the next play.
                    playRequest++;
                    // The counter was raised just above, so a player still preparing for an
                    // earlier tap releases itself instead of starting.
                    if(getStatus() == ManagedMediaPlayer.Status.STARTED) {
                        mMediaPlayer.pause();
                    }
                    if (mMediaPlayer != null) {
                        mMediaPlayer.release();
                    }
                    mMediaPlayer = null;
                }
            });
            return;
        } else if (TextUtils.isEmpty(chatMsgEntity.getWeixinid())) {

            // Main text branch, for entities with an empty getWeixinid. Empty text returns at once
            // and skips the tail steps. Encoded double quotes are restored before any tag handling
            // so quoted attributes are seen.
            content = chatMsgEntity.getText();
            if (TextUtils.isEmpty(content))
                return;
            content = content.replaceAll("&quot;", "\"");

            // When content contains the marker ">接收<", the first anchor is replaced by a red font
            // label of the same word. Example: x<a href='u'>接收</a>y becomes x<font
            // color='red'>接收</font>y. Nothing changes when the anchor starts at index 0 or nothing
            // follows its closing tag.
            if (content.contains(">接收<")) {
                final int index1 = content.indexOf("<a");
                if (index1 > 0) {
                    final String before = content.substring(0, index1);
                    final int endTag = "</a>".length();
                    final int index2 = content.indexOf("</a>") + endTag;
                    if (content.length() > index2) {
                        final String after = content.substring(index2);
                        final String text = "<font color='red'>接收</font>";
                        content = before + text + after;
                    }
                }
            }

            // list collects every src value in the text and listName the matching names; both go
            // to the image getter, and listName is stored in listMap for the gallery.
            ArrayList<String> list = new ArrayList<String>();
            final List<String> listName = new ArrayList<String>();

            // A ".gif" after the second character sends the text through replaceLRgif first, so
            // the src scan below sees its output.
            if (content.indexOf(".gif") > 1) {// 如果有表情
                content = SpanStringUtils.replaceLRgif(mContext, content);
            }

            //转换成img
            String chattext = content;
            String[] sourceSrtArray = chattext.split("<");//把拆分语句的标签去掉
            if (chattext.indexOf("src=") > 1) {
                // Unlike the image branch, every src value is kept: the value runs from just past
                // the opening quote to the next double quote, and its name is that value with the
                // characters in format's class removed.
                for (String s : sourceSrtArray) {
                    String arrayString = s;
                    arrayString = arrayString.replaceAll("'", "\""); // 如果含有引号，替换成双引号
                    if (arrayString.contains("src=")) {// 如果有src=
                        int index = arrayString.indexOf("src=") + 5;// 留出src=" 5个字符
                        if (arrayString.length() > index) {//为了不越界
                            try {
                                arrayString = arrayString.substring(index);//截取src=" 后头部分
                                if (arrayString.contains("\"")) {
                                    arrayString = arrayString.substring(0, arrayString.indexOf("\""));//截取字符串中结束的双引号位置

                                    if (arrayString.indexOf("\"") == 0) {
                                        arrayString = arrayString.substring(1);//去除最后一位双引号
                                    }
                                    list.add(arrayString);// 保存网络地址
                                    String name = format(arrayString);// 去除文件路径保留文件名称
                                    // Names longer than 61 characters are cut to their first 60; a
                                    // name of exactly 61 is kept.
                                    if (!TextUtils.isEmpty(name) && name.length() > 61) {
                                        name = name.substring(0, 60);
                                    }
                                    listName.add(name);// 保存文件名称
                                } else if (arrayString.contains("'")) {
                                    arrayString = arrayString.substring(0, arrayString.indexOf("'"));
                                    list.add(arrayString);// 保存网络地址
                                    String name = format(arrayString);// 去除文件路径保留文件名称
                                    if (!TextUtils.isEmpty(name) && name.length() > 61) {
                                        name = name.substring(0, 60);
                                    }
                                    listName.add(name);// 保存文件名称
                                }
                            } catch (Exception e) {
                            }

                        }
                    }
                }

                if (!content.contains("http://wpa.qq.com/")) {
                    String http = "";
                    if (listName.size() > 0) http = listName.get(0);
                    if (http.contains("=") && http.contains(">")) {
                        int start = http.indexOf("src=") + 5;
                        int end = 0;
                        String href = "";
                        // "或'结束index
                        if (http.indexOf("\"", start) != -1) {
                            end = http.indexOf("\"", start);
                            href = http.substring(start, end);
                        } else if (http.indexOf("'", start) != -1) {
                            end = http.indexOf("'", start);
                            href = http.substring(start, end);
                        }
                    }
                }
            }

            //检查页面标签数据（htt不是Html是因为有部分是Https）,收到的消息是图片，才需要进行处理
            if (content.contains("htt") && content.contains("data:image/png;base64")) {
                // Used when the text has both "htt" and an inline base64 PNG. The image getter
                // gets this row's names and URLs, listMap's slot for this position gets listName,
                // and the parsed spans go to tvContent with the raw HTML as tag. content then
                // becomes the spans' plain text, where each image is one object replacement
                // character.
                LoadImageImageGetter imageGetter = new LoadImageImageGetter(mContext, position, content, ChatMessageAdapter.this);
                imageGetter.nameList.addAll(listName);
                imageGetter.urlList.addAll(list);
                listMap.set(position, listName);

                Spanned spanned;
                // From API 24 the flagged fromHtml overload is used; older versions only have the
                // form that takes an image getter without flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    spanned = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY, imageGetter.getNetworkImageGetter(), null);
                } else {
                    spanned = Html.fromHtml(content, imageGetter.getNetworkImageGetter(), null);
                }

                holder.tvContent.setText(spanned);
                holder.tvContent.setTag(content);
                content = spanned.toString();
                //检查页面标签数据（htt不是Html是因为有部分是Https）
            } else if (content.contains("htt") && (content.contains("<img") || content.contains("<IMG"))) {
                // Same handling for text with "htt" and an img tag in either case; reached only
                // when the base64 test above failed.
                LoadImageImageGetter imageGetter = new LoadImageImageGetter(mContext, position, content, ChatMessageAdapter.this);
                imageGetter.nameList.addAll(listName);
                imageGetter.urlList.addAll(list);
                listMap.set(position, listName);

                Spanned spanned;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    spanned = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY, imageGetter.getNetworkImageGetter(), null);
                } else {
                    spanned = Html.fromHtml(content, imageGetter.getNetworkImageGetter(), null);
                }

                holder.tvContent.setText(spanned);
                holder.tvContent.setTag(content);
                content = spanned.toString();

            } else {

                // Text with a closing font or div tag or a style attribute, in any letter case, is
                // parsed as HTML; other text is set as it is. Either way the "plain Text" tag
                // allows long-press copying.
                if (content.toLowerCase().contains("</font>")
                        || content.toLowerCase().contains("</div>")
                        || content.toLowerCase().contains("style=")
                ) {//如果是html样式的，按Html解析后显示
                    Spanned spanned;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        spanned = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        spanned = Html.fromHtml(content);
                    }
                    holder.tvContent.setText(spanned);
                } else {
                    holder.tvContent.setText(content);
                }
                holder.tvContent.setTag("plain Text");
            }
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.imageview.setVisibility(View.GONE);
            holder.ivContentLayout.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(chatMsgEntity.getWeiboMsgType())
                && ("处理临时消息，显示本地图片").equals(chatMsgEntity.getWeiboMsgType())) {
            // 处理待发送操作
            try {
                // 截取图片-保存到本地-显示
                holder.tvContent.setVisibility(View.GONE);
                holder.imageview.setVisibility(View.GONE);
                // This branch and the ones after it run only for rows with a non-empty
                // getWeixinid, since empty ones took the branch above. A pending local image at
                // getText is shrunk by ratio to fit half the screen width in both directions,
                // saved as a JPEG with a timestamp name, and shown from that file in a fixed
                // 155x190 dp frame.
                int min_width = DipAndPixUtils.dip2px(mContext, 155);
                int min_height = DipAndPixUtils.dip2px(mContext, 190);
                ViewGroup.LayoutParams layoutParams = holder.ivContent.getLayoutParams();
                layoutParams.height = min_height;
                layoutParams.width = min_width;
                float newPicMaxWidth = MyApplication.getInstance().getScreenWidth() * 0.5f;
                float newPicMaxHeight = newPicMaxWidth;
                String rootFile = Environment.getExternalStorageDirectory() + "/lrtapp/pic/";
                String fileName = rootFile + System.currentTimeMillis();
                // 原图片-尺寸-生成地址
                ratio(chatMsgEntity.getText(), newPicMaxWidth, newPicMaxHeight, fileName);
                // Clearing the URI first makes the view drop its previous image before the new
                // file is set.
                holder.ivContent.setImageURI(null);
                holder.ivContent.setImageURI(Uri.fromFile(new File(fileName)));
                holder.ivContentLayout.setVisibility(View.VISIBLE);
                // 点击浏览大图
                holder.ivContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDiaLogUrl(chatMsgEntity.getText());
                    }
                });
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(chatMsgEntity.getWeiboMsgType())
                && ("1006").equals(chatMsgEntity.getWeiboMsgType())) {// 展示评论回复的文字内容
            // 1006 comment row: the comment text plus the two HTML snippets above and below it.
            // Operate type "2" shows the text grey and struck through, with both buttons hidden.
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.imageview.setVisibility(View.GONE);
            holder.tvContent.setText(chatMsgEntity.getText());
            Spanned spanned = Html.fromHtml(chatMsgEntity.getCommenttop());
            holder.tvCommentTop.setText(spanned);
            Spanned spanned2 = Html.fromHtml(chatMsgEntity.getCommentbottom());
            holder.tvCommentBottom.setText(spanned2);

            if ("2".equals(chatMsgEntity.getOperatetype())) {
                holder.tvContent.setText(Html.fromHtml("<font color='#6C6B6B'>" + chatMsgEntity.getText() + "</font>"));
                holder.tvContent.setPaintFlags(holder.tvContent.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.btDelete.setVisibility(View.GONE);
                holder.btReply.setVisibility(View.GONE);
                holder.buttonLayout.setVisibility(View.GONE);
            } else {
                String cmId = chatMsgEntity.getCommentid();//评论ID
                String behomeid = chatMsgEntity.getWeiboid();//微博ID
                // 回退旧状态
                holder.tvContent.setPaintFlags(holder.tvContent.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                // A recycled holder may still carry the strike-through flag, so the line above
                // clears it with a bitwise AND of the inverted flag before the buttons show.
                holder.btDelete.setVisibility(View.VISIBLE);
                holder.btReply.setVisibility(View.VISIBLE);
                holder.buttonLayout.setVisibility(View.VISIBLE);

                // Delete sends status 1 and reply status 2, each with the row's getWeiboid and
                // getCommentid captured at bind.
                holder.btDelete.setOnClickListener(v -> {
                    // 删除评论
                    callbackButtonLister.onSuccess(1, behomeid, cmId, null);
                });
                holder.btReply.setOnClickListener(v -> {
                    // 回复评论
                    callbackButtonLister.onSuccess(2, behomeid, cmId, null);
                });
            }
        } else if (!TextUtils.isEmpty(chatMsgEntity.getWeiboMsgType())
                && ("1007").equals(chatMsgEntity.getWeiboMsgType())) {// 展示评论回复的文字内容
            // 1007 comment row: only the two snippets and a reply button, which sends status 3.
            holder.tvContent.setVisibility(View.GONE);
            holder.imageview.setVisibility(View.GONE);
            Spanned spanned = Html.fromHtml(chatMsgEntity.getCommenttop());
            holder.tvCommentTop.setText(spanned);
            Spanned spanned2 = Html.fromHtml(chatMsgEntity.getCommentbottom());
            holder.tvCommentBottom.setText(spanned2);

            String cmId = chatMsgEntity.getCommentid();//评论ID
            String behomeid = chatMsgEntity.getWeiboid();//微博ID
            // 回退旧状态
            holder.tvContent.setPaintFlags(holder.tvContent.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            holder.btDelete.setVisibility(View.GONE);
            holder.btReply.setVisibility(View.VISIBLE);
            holder.buttonLayout.setVisibility(View.VISIBLE);

            holder.btReply.setOnClickListener(v -> {
                // 回复评论
                callbackButtonLister.onSuccess(3, behomeid, cmId, null);
            });
        } else if (!TextUtils.isEmpty(chatMsgEntity.getWeiboMsgType())
                && ("1004").equals(chatMsgEntity.getWeiboMsgType())) {// 发送图片消息
            // 1004 row, an image being sent: the text is the image source and also the tag checked
            // when images arrive; displayMsgImage gets a 120x150 dp box and this adapter.
            holder.tvContent.setVisibility(View.GONE);
            holder.imageview.setVisibility(View.GONE);
            // 发送本地已选的图片
            holder.ivContent.setTag(chatMsgEntity.getText());
            Glide.with(mContext).load(chatMsgEntity.getText()).into(holder.ivContent);
            holder.ivContent.setImageResource(R.drawable.loading_image);
            int milieWidth = DipAndPixUtils.dip2px(mContext, 120);
            int milieHeigth = DipAndPixUtils.dip2px(mContext, 150);
            ImageMsgHelper.getInstance(mContext).displayMsgImage(holder.ivContent, chatMsgEntity.getText(), milieWidth, milieHeigth, this);
            holder.ivContentLayout.setVisibility(View.VISIBLE);
            holder.ivContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens the cached copy named by the MD5 of the text inside
                    // getCacheDir, the same naming the 1003 voice playback uses for its files.
                    String path = getCacheDir() + "/" + MD5Encoder.encode(chatMsgEntity.getText());
                    showDiaLogUrl(path);
                }
            });
        } else if (!TextUtils.isEmpty(chatMsgEntity.getWeiboMsgType())
                && ("1003").equals(chatMsgEntity.getWeiboMsgType())) {
            // 播放语音
            holder.ivContentLayout.setVisibility(View.GONE);
            // 1003 voice row. When getWeiboVoiceState is true and hasMp3 reports no local file, a
            // spinner shows and taps are disabled; with the file present, the seconds show and a
            // tap plays it. When the state is false the failure icon and 0 seconds are shown.
            holder.ivVoiceLayout.setVisibility(View.VISIBLE);
            holder.iv_state_download_failed.setVisibility(View.INVISIBLE);
            holder.pb_voice_downloading.setVisibility(View.INVISIBLE);
            if (chatMsgEntity.isWeiboVoiceState()) {
                if (!VoiceHelper.getInstance(mContext).hasMp3(chatMsgEntity, ChatMessageAdapter.this)) {
                    // 转圈
                    holder.pb_voice_downloading.setVisibility(View.VISIBLE);
                    holder.ivVoiceLayout.setOnClickListener(null);
                } else {
                    holder.tv_nseconds.setVisibility(View.VISIBLE);
                    holder.tv_nseconds.setText("" + chatMsgEntity.getWeiboDurtion());
                    holder.ivVoiceLayout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // A playing mPlayer is first stopped and reset, its pending stop
                            // message removed and its icon restored. Then a different row starts
                            // playing, while the same row only clears playingIndex, so a second
                            // tap works as stop. Example: tap row 4 while idle and it plays with
                            // playingIndex 4; tap row 4 again and it stops; tap row 6 while 4
                            // plays and 4 stops as 6 starts.
                            try {
                                if (mPlayer.isPlaying()) {
                                    // 手动终止
                                    mPlayer.stop();
                                    mPlayer.reset();
                                    // 清除handler最后一次任务
                                    mHandler.removeCallbacksAndMessages(imageViewAnim);
                                    Drawable drawable = imageViewAnim.getBackground();
                                    if (drawable instanceof AnimationDrawable) {
                                        ((AnimationDrawable) drawable).stop();
                                        imageViewAnim.setBackgroundResource(animId);
                                    }
                                }
                                //同一条不重新播放
                                if (ChatMessageAdapter.this.playingIndex != position) {
                                    ChatMessageAdapter.this.playingIndex = position;

                                    // The clip is read from the cache file named by the MD5 of the
                                    // message text, and prepare runs here on the main thread.
                                    String name = MD5Encoder.encode(chatMsgEntity.getText());
                                    File file = new File(getCacheDir(), name);
                                    mPlayer.stop();
                                    mPlayer.reset();
                                    mPlayer.setDataSource(file.getAbsolutePath());
                                    mPlayer.prepare();
                                    mPlayer.start();
                                    animId = chatMsgEntity.getMsgType() == 0 ? R.drawable.ic_playing_left_2 : R.drawable.ic_playing_right_2;
                                    imageViewAnim = holder.iv_playing;
                                    int normalIcon = chatMsgEntity.getMsgType() == 0 ? R.drawable.ic_playing_left_2 : R.drawable.ic_playing_right_2;
                                    // getDuration is in milliseconds, so a 3000 ms clip posts the
                                    // stop message three seconds later, carrying the still icon as
                                    // arg1 and the icon view as obj.
                                    int dur = mPlayer.getDuration();
                                    Message msg = mHandler.obtainMessage(MSG_STOP_ANIMITION, normalIcon, 0, holder.iv_playing);
                                    mHandler.sendMessageDelayed(msg, dur);
                                    int speakerIcon = chatMsgEntity.getMsgType() == 0 ? R.drawable.animation_left : R.drawable.animation_right;
                                    // The animated drawable becomes the background and is started;
                                    // the stop message or a later tap restores the still icon.
                                    holder.iv_playing.setBackgroundResource(speakerIcon);
                                    ((AnimationDrawable) holder.iv_playing.getBackground()).start();
                                } else {
                                    ChatMessageAdapter.this.playingIndex = 1000000;//全局播放状态，标志位
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                holder.tv_nseconds.setVisibility(View.VISIBLE);
                holder.tv_nseconds.setText("" + 0);
                holder.iv_state_download_failed.setVisibility(View.VISIBLE);
                holder.ivVoiceLayout.setOnClickListener(null);
            }

        } else if (chatMsgEntity.getText() != null && chatMsgEntity.getText().contains("http:") && chatMsgEntity.getText().contains("jpg")
                && (chatMsgEntity.getText().contains("image") || chatMsgEntity.getText().contains("IMAGE"))) {
            // Remote JPEG branch: text containing "http:", "jpg" and "image" or "IMAGE" is loaded
            // as a bitmap, tagged with its URL so a recycled view ignores stale results, and opens
            // full screen on tap.
            holder.tvContent.setVisibility(View.GONE);
            holder.imageview.setVisibility(View.GONE);
            holder.ivContent.setTag(chatMsgEntity.getText());
            holder.ivContent.setImageResource(R.drawable.loading_image);
            Glide.with(mContext).load(chatMsgEntity.getText()).asBitmap().into(new SimpleTatgetTmp(holder.ivContent, chatMsgEntity.getText(), R.drawable.load_image_error));
            holder.ivContentLayout.setVisibility(View.VISIBLE);
            holder.ivContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDiaLogUrl(chatMsgEntity.getText());
                }
            });
        } else {

            holder.tvContent.setVisibility(View.VISIBLE);
            holder.imageview.setVisibility(View.GONE);
            holder.ivContentLayout.setVisibility(View.GONE);
            // Fallback: the text, or "" when null, goes through SmileyParser, and the "plain Text"
            // tag allows copying.
            holder.tvContent.setText(SmileyParser.getInstance(mContext).replace(chatMsgEntity.getText() == null ? "" : chatMsgEntity.getText()));
            holder.tvContent.setTag("plain Text");//静态回复不用WebView加载
        }

        // Type 10 review rows: the text is split on "<b>" and must contain at least one. The
        // category is the first bold section up to "</b>"; with exactly three pieces the second
        // bold section is the content. Example: x<b>A</b>y<b>B</b> gives pieces x, A</b>y and
        // B</b>, so category A and content B. The time label is cleared.
        if (chatMsgEntity.getMsgType() == 10) {//评价给提醒默认给系统
            String text = chatMsgEntity.getText();
            String[] strings = text.split("<b>");
            String commentary1 = strings[1];
            String[] split = commentary1.split("</b>");
            String commentary2 = "";
            if (strings.length == 3) {
                String s = strings[2];
                String[] split1 = s.split("</b>");
                commentary2 = split1[0];
                holder.tvContent.setText("访客评价：" + "\n" + "类别：" + split[0] + "\n" + "内容：" + commentary2);
            } else {
                holder.tvContent.setText("访客评价：" + "\n" + "类别：" + split[0]);
            }
            holder.tvTime.setText("");
        } else if (chatMsgEntity.getMsgType() == 2) {
            // Type 2 system rows: when content has line breaks, lines containing both "display"
            // and "none" in any case are dropped and each kept line is prefixed with a newline and
            // a space. Example: "a\nstyle display:none\nc" becomes "\n a\n c". content is "" here
            // unless the main text branch set it.
            try {
                String content2 = content;
                if (content2.contains("\n")) {
                    String[] split = content2.split("\n");
                    StringBuilder contentSB = new StringBuilder();
                    for (int i = 0; i < split.length; i++) {
                        String s = split[i];
                        if (!s.toLowerCase().contains("display") || !s.toLowerCase().contains("none")) {//如果是隐藏的样式，不展示进去
                            contentSB.append("\n ");
                            contentSB.append(s);
                        }
                    }
                    content = contentSB.toString();
                }
            } catch (Exception e) {
            }
            // Rows with this notice sentence are split on "aaa": the first part follows the date
            // directly, and a blue clickable span covers the ten characters from the date length
            // plus 18 to plus 28. Tapping opens the second part with a view intent. The date must
            // be non-null for these offsets.
            if ((content).contains("当前访客包含留电信息，已为您自动获取百度聆音回访链接地址。后续可以通过回访链接地址多次联系访客进行电话沟通。")) {
                String[] split = (content).split("aaa");
                SpannableString spannableString = new SpannableString(chatMsgEntity.getDate() + split[0]);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
                spannableString.setSpan(colorSpan, chatMsgEntity.getDate().length() + 18, chatMsgEntity.getDate().length() + 28, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(split[1]));
                        mContext.startActivity(intent);
                    }
                };
                spannableString.setSpan(clickableSpan, chatMsgEntity.getDate().length() + 18, chatMsgEntity.getDate().length() + 28, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tvContent.setText(spannableString);
            } else {
                // Other system rows show the date, two spaces and the content, or nothing when the
                // date is empty.
                String date = chatMsgEntity.getDate();
                if (TextUtils.isEmpty(date)) {
                    holder.tvContent.setText("");
                } else {
                    holder.tvContent.setText(chatMsgEntity.getDate() + "  " + content);
                }
            }
            holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            // The colours are ARGB ints: rows with this notice prefix use the first constant,
            // every other system row opaque white.
            if ((content).contains("当前访客包含留电信息，已为您自动获取")) {
                holder.tvContent.setTextColor(0xffeea2a5);
            } else {
                holder.tvContent.setTextColor(0xffffffff);
            }
            holder.tvTime.setText("");
        } else if (chatMsgEntity.getMsgType() == 3) {
            // Type 3 track rows replace whatever an earlier branch set with the raw text parsed as
            // HTML.
            Spanned spanned = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(chatMsgEntity.getText(), Html.FROM_HTML_MODE_LEGACY);
            } else {
                spanned = Html.fromHtml(chatMsgEntity.getText());
            }
            holder.tvContent.setText(spanned);
            holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Sent-file step, chosen by the shown text rather than the type: the row's URL and name
        // are stored at this position for itemOnclick, and the text is underlined with a suffix
        // telling whether the file already exists in the download directory. getText is turned
        // into a string here, so earlier spans are not kept.
        if (holder.tvContent != null && holder.tvContent.getText().toString().contains("已发送文件")) {
            listUrl.set(position, chatMsgEntity.getUrl());
            listUrlName.set(position, chatMsgEntity.getUrlName());
            File f = new File(Environment.getExternalStorageDirectory() + "/DownloadpicturesLRT", chatMsgEntity.getUrlName());
            String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "DownloadpicturesLRT";
            File mFile = new File(mPath);
            // The download directory is created when missing, on every such bind.
            if (!mFile.exists()) {
                mFile.mkdirs();
            }
            String tmpStr = "";
            if (f.exists()) {//判断已下载过
                tmpStr = " -- <font color='#0055ff'>已下载完成</font>";
            } else {
                tmpStr = " -- <font color='gray'>未下载</font>";
            }
            String msg = "<u>" + holder.tvContent.getText() + "" + "</u>"+tmpStr;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.tvContent.setText(Html.fromHtml(msg,Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.tvContent.setText(Html.fromHtml(msg));
            }
        }
        if (holder.tvContent != null) {
            // Text taps go to itemOnclick with the bound position.
            holder.tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemOnclick((TextView) v, position);
                }
            });

            // The long press is always consumed by returning true, but text is copied only when
            // the tag is "plain Text"; the cast requires mContext to be an Activity.
            holder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {

                    TextView msg = (TextView) arg0;

                    if ("plain Text".equals(msg.getTag())) {

                        //复制消息到剪贴板
                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(msg.getText());
                        AlerterUtil.showAlertWarn((Activity) mContext, "", "复制成功，可以发给朋友们了。");
                    }
                    return true;
                }
            });
        }

        // Sets the row view's listener only for rows that reach this point; goods, case, coupon
        // and audio rows returned earlier and keep their own. It closes the keyboard when the
        // context is ChatDetailActivity.
        holder.view.setOnClickListener(v -> {
            System.out.println("ssssss view onclick");
            if (mContext instanceof ChatDetailActivity) {
                ((ChatDetailActivity) mContext).closeKeyBoard();
            }
        });
    }

    /**
     * 获取cacheDir
     */
    private String getCacheDir() {
        // Both storage states give the same directory, the app's internal cache plus "/icon",
        // which is created when missing; the absolute path is returned without a trailing
        // separator.
        String path = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = mContext.getCacheDir() + "/icon";
        } else {
            path = mContext.getCacheDir() + "/icon";
        }
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return fileDir.getAbsolutePath();
    }

    /**
     * Shows a full-screen transparent dialog at once and fills the image later: OkHttp downloads
     * path, the bitmap is decoded off the main thread and posted through mHandler. A failed
     * request leaves the dialog empty; tapping the image dismisses it. mContext must be an
     * Activity for the display size.
     */
    private void showDiaLog(String path) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.chat_msg_view_dialog);
        final ImageView dialogimage = (ImageView) window.findViewById(R.id.chat_image);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(path).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) {

                final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                response.close();
                String format = String.format("文件类型为%s，文件大小为%d",
                        Objects.requireNonNull(response.body().contentType()).toString(),
                        response.body().contentLength());

                new Thread(() -> {
                    mHandler.post(() -> {
                        dialogimage.setImageBitmap(bitmap);

                    });
                }).start();

            }
        });
        Display display = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        dialog.getWindow().setAttributes(lp);
        dialogimage.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Same dialog, but Glide loads path, which the callers pass as either a URL or a file path;
     * nothing is shown when the dialog has no window.
     */
    private void showDiaLogUrl(String path) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.chat_msg_view_dialog);
            final ImageView dialogimage = (ImageView) window.findViewById(R.id.chat_image);
            Glide.with(mContext).load(path).into(dialogimage);

            Display display = ((Activity) mContext).getWindowManager()
                    .getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = display.getWidth();
            lp.height = display.getHeight();
            dialog.getWindow().setAttributes(lp);
            dialogimage.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        }

    }

    /**
     * 点击跳转（文件跳转）
     */
    private void itemOnclick(TextView tv_content, int position) {
                /*首先判断消息，是否是文件消息。随后判断，下载文件是否存在
                            1.如果文件不存在，下载
                            2.如果文件存在，打开文件*/
        if (tv_content.getText().toString().contains("已成功发送了一个文件")) {//客服反馈的文件消息
            // Messages with this customer-sent phrase are refused before any file lookup.
            AlerterUtil.showAlertError(((Activity) mContext), "", "不支持下载客服发送的文件。");
            return;
        }
        // The URL and name at this position come from the sent-file step of onBindViewHolder and
        // are "" for other rows. With an empty name the File points at the directory itself, so
        // inDownloadDir below is false and nothing is opened or downloaded.
        String downUrl = listUrl.get(position);
        String downName = listUrlName.get(position);
        File f = new File(Environment.getExternalStorageDirectory() + "/DownloadpicturesLRT", downName);

        String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "DownloadpicturesLRT";
        mPath = mPath.trim();
        File mFile = new File(mPath);
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
        // A name that climbs out of the directory, such as "../a.txt", resolves outside it, so
        // that file is neither opened nor downloaded.
        final boolean inDownloadDir = isInsideDir(mFile, f);

        final List<String> images = getImageList(position);
        // A non-empty image list wins: the row's image names open in the picture activity and the
        // file steps are skipped.
        if (images != null && images.size() > 0) {
            Intent intent = new Intent(mContext, PicturesDisplayingActivity.class);
            intent.putStringArrayListExtra("PicName", (ArrayList<String>) images);
            mContext.startActivity(intent);
        } else if (inDownloadDir && f.exists() && !isDownLoad &&
                tv_content.getText().toString().contains("已发送文件")) {//打开文件(不能是下载中)


            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            Uri uri;
            // From API 24 a content URI is built through FileProvider with the fixed authority and
            // a read grant, since plain file URIs may not be passed to other apps there; older
            // versions pass the file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri
                uri = FileProvider.getUriForFile(mContext, "com.brilenor.app.fileProviderfp", f);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(f);
            }
            String type = getFileType(f.getAbsolutePath());
            intent.setDataAndType(uri, type);//设置intent的data和Type（intent.)属性

            mContext.startActivity(intent);
        } else if (inDownloadDir && tv_content.getText().toString().contains("已发送文件")) {//下载文件
            // While a download runs, a second tap only shows the wait notice.
            if (isDownLoad) {
                AlerterUtil.showAlertWarn((Activity) mContext, "", "正在下载中，请稍后...");
            } else {
                AlerterUtil.showAlertWarn((Activity) mContext, "", "开始下载" + listUrlName.get(position));
                // Set before the thread starts, so a tap right after already sees it.
                isDownLoad = true;
                new Thread() {
                    @Override
                    public void run() {
                        isDownLoad = true;// 标志位为正在下载，其余地方不能点击下载操作
                        HttpURLConnection conn = null;
                        InputStream is = null;
                        FileOutputStream fs = null;

                        try {
                            // Only an HTTP 200 reply is written, with a 5 second connect timeout.
                            // Bytes go to the temporary file "lrtmp" in the same directory, then
                            // any old target is deleted and the temporary file renamed, so the
                            // target name appears only after the copy loop ends.
                            conn = (HttpURLConnection) new URL(downUrl).openConnection();
                            conn.setConnectTimeout(5 * 1000);
                            if (conn.getResponseCode() == 200) {// 请求成功
                                is = conn.getInputStream();// 获取输入流

                                File copyFile = new File(Environment.getExternalStorageDirectory() + "/DownloadpicturesLRT", "lrtmp");

                                fs = new FileOutputStream(copyFile);// 创建输出流对象
                                byte[] b = new byte[1024];
                                int len = 0;
                                while ((len = is.read(b)) != -1) {
                                    fs.write(b, 0, len);
                                }

                                if (f.exists()) {
                                    f.delete();
                                }
                                copyFile.renameTo(f);

                                ((Activity) mContext).runOnUiThread(new Thread() {
                                    @Override
                                    public void run() {
                                        // Runs on the UI thread; the Thread object is only passed
                                        // as a Runnable and never started. The rebind turns the
                                        // row's suffix into the downloaded one.
                                        AlerterUtil.showAlertWarn((Activity) mContext, "", "已下载成功！文件路径" + String.valueOf(f));
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (fs != null) {
                                try {
                                    fs.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Cleared on every outcome, including a non-200 reply or an exception,
                            // so the download can be tried again.
                            isDownLoad = false;
                        }

                    }

                }
                        .start();

            }
        }
    }

    /**
     * Compares canonical paths, which resolve "." and "..", and adds a separator to the base so a
     * sibling such as /x/dirB/f does not count as inside /x/dir. Any IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Callable from any thread, including the player's completion callback; the rebind is posted
     * to the UI thread, which requires mContext to be an Activity.
     */
    public void refresh() {
        ((Activity) mContext).runOnUiThread(new Thread(){
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Returns null only when the slot is null, which initList never leaves; otherwise names
     * containing "ng", "jg" or "base64", or "htt" without "gif", are kept. These names went
     * through format, so x.jpg arrives as xjg and passes the "jg" test.
     */
    private List<String> getImageList(int position) {

        List<String> nameList = listMap.get(position);
        if (nameList == null) {
            return null;
        } else {
            List<String> images = new ArrayList<>();

            for (String name : nameList) {
                if (name != null && name.length() > 0 && name.contains("ng")) {
                    images.add(name);
                } else if (name != null && name.length() > 0 && name.contains("jg")) {
                    images.add(name);
                } else if (name != null && name.length() > 0 && name.contains("base64")) {
                    images.add(name);
                } else if (name != null && name.length() > 0 && name.contains("htt") && !name.contains("gif")) {
                    images.add(name);
                }
            }
            return images;
        }
    }

    public static String getFileType(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return "*/*";
        }
        String end = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase().trim();// 获取文件后缀名

        String type = "";
        switch (end) {
            case "m4a":
            case "mp3":
            case "mid":
            case "xmf":
            case "ogg":
            case "wav":
                type = "audio/*";
                break;
            case "3gp":
            case "mp4":
                type = "video/*";
                break;
            case "chm":
                type = "application/x-chm";
                break;
            case "xls":
            case "xlsx":
                type = "application/vnd.ms-excel";
                break;
            case "ppt":
            case "pptx":
                type = "application/vnd.ms-powerpoint";
                break;
            case "doc":
            case "docx":
                type = "application/msword";
                break;
            case "pdf":
                type = "application/pdf";
                break;
            case "txt":
                type = "text/plain";
                break;
            default:
                type = "image/*";
                break;
        }
        return type;
    }

    public String format(String fileName) {
        // Removes every character in the class: ASCII and full-width punctuation plus the
        // characters of the "& amp;" sequence, which include a space and the letters a, m and p.
        // Example: x.jpg becomes xjg.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(fileName);
        return matcher.replaceAll("");
    }


    @Override
    public int getItemViewType(int position) {
        int msgType = m_ArrayListChatMsgEntity.get(position).getMsgType();
        // Types 0 and 10 share the left layout and 8 and 9 the goods layout; 2 and any unlisted
        // type fall to the system layout.
        if (msgType == 0 || msgType == 10) {
            return ITEM_TYPE.ITEM_TYPE_LEFT.ordinal();
        } else if (msgType == 1) {
            return ITEM_TYPE.ITEM_TYPE_RIGHT.ordinal();
        } else if (msgType == 3) {
            return ITEM_TYPE.ITEM_TYPE_TRACK.ordinal();
        } else if (msgType == 4) {
            return ITEM_TYPE.ITEM_TYPE_PING.ordinal();
        } else if (msgType == 5) {
            return ITEM_TYPE.ITEM_TYPE_LEFT_AUDIO.ordinal();
        } else if (msgType == 6) {
            return ITEM_TYPE.ITEM_TYPE_RIGHT_AUDIO.ordinal();
        } else if (msgType == 7) {
            return ITEM_TYPE.ITEM_TYPE_YHQ.ordinal();
        } else if (msgType == 8 || msgType == 9) {
            return ITEM_TYPE.ITEM_TYPE_GOOD.ordinal();
        } else if (msgType == 11) {//指令卡
            return ITEM_TYPE.ITEM_TYPE_DY_INSTRUCTION_CARD.ordinal();
        } else if (msgType == 12) {//客服卡
            return ITEM_TYPE.ITEM_TYPE_DY_CUSTOMER_SERVICE_CARD.ordinal();
        } else if (msgType == 13) {//问答卡
            return ITEM_TYPE.ITEM_TYPE_DY_QUESTION_CARD.ordinal();
        } else if (msgType == 14) {//一键卡
            return ITEM_TYPE.ITEM_TYPE_DY_ONE_CLICK_CARD.ordinal();
        }
        return ITEM_TYPE.ITEM_TYPE_SYS.ordinal();
    }

    @Override
    public int getItemCount() {
        return m_ArrayListChatMsgEntity.size();
    }

    public ChatMsgEntity getObjectByPosition(int position) {
        return m_ArrayListChatMsgEntity.get(position);
    }

    /**
     * Returns the live list, not a copy; edits show only after refresh or another notify call.
     */
    public ArrayList<ChatMsgEntity> getData() {
        return m_ArrayListChatMsgEntity;
    }

    /**
     * A list of the same entries as the current one is ignored. Edits inside the entries are only
     * shown through getData() plus a refresh.
     */
    public void setData(List<ChatMsgEntity> data) {
        // List equals compares element by element, so another list holding the same entries in the
        // same order also counts as unchanged.
        if (data.equals(m_ArrayListChatMsgEntity))
            return;
        m_ArrayListChatMsgEntity.clear();
        m_ArrayListChatMsgEntity.addAll(data);
        // initList must run before notifyDataSetChanged, because the rebinds it triggers read and
        // write the side lists by position.
        initList(m_ArrayListChatMsgEntity.size());
        notifyDataSetChanged();
    }



    /**
     * Resets every existing slot to "" or an empty list, then grows the side lists to size and
     * never shrinks them. All four stay the same length because they grow in one loop.
     */
    private void initList(int size) {
        // Example: side lists of length 5 and a new size 3 clear all five slots and add none; a
        // new size 8 clears five and appends three.
        Collections.fill(listUrl, "");
        Collections.fill(listUrlName, "");
        Collections.fill(mcList, "");
        for (int i = 0; i < listMap.size(); i++) {
            listMap.set(i, new ArrayList<String>());
        }

        if (listUrl.size() < size) {
            for (int i = listUrl.size(); i < size; i++) {
                listUrl.add("");
                listUrlName.add("");
                listMap.add(new ArrayList<String>());
                mcList.add("");
            }
        }
    }

    /**
     * 按最大宽高等比缩小图片，并以JPEG保存到savedFile
     */
    public void ratio(String pathName, float pixelW, float pixelH, String savedFile) throws Exception {
        //定义一个比例 为“几分之一”
        int ratio = 1;
        //创建Options对象
        BitmapFactory.Options options = new BitmapFactory.Options();
        //只获取图片的尺寸信息（得到了图片宽高） 不会加载图片。
        options.inJustDecodeBounds = true;
        // RGB_565 stores two bytes per pixel instead of four, halving the decoded bitmap's memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(pathName, options);//不会加载图片（没加载）

        //此时options就含有了 图片的宽高了
        int w = options.outWidth;
        int h = options.outHeight;

        //确定比例
        if (w != 0 && w <= pixelW) {
            // When the image already fits, the limit is lowered to the image's own size, so the
            // tests below leave the ratio at 1.
            pixelW = w;
        }

        if (w != 0 && h <= pixelH) {
            pixelH = h;
        }

        // Shrinks by the longer side only, using integer division. For 2000x1000 with a limit of
        // 540 the ratio is 3, which the decoder rounds down to the power of two 2, giving
        // 1000x500. Equal width and height are scaled by the width.
        if (w >= h && w > pixelW) {
            //宽度  等比例
            ratio = (int) (options.outWidth / pixelW);
        } else if (w < h && h > pixelH) {
            //高度   等比例
            ratio = (int) (options.outHeight / pixelH);
        }

        //判断等比的时候不能<=0
        if (ratio <= 0) {
            ratio = 1;
        }

        options.inSampleSize = ratio;
        //设置完之后把 inJustDecodeBounds 设置为 false 才可以加载图片
        options.inJustDecodeBounds = false;

        // The second decode applies inSampleSize, so the saved JPEG is the reduced bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);

        saveBitmap(bitmap, savedFile);
    }

    private void saveBitmap(Bitmap bitmap, String savedFile) throws Exception {
        // Creates the file when missing, then writes the bitmap as JPEG at quality 90; the stream
        // is closed in finally even when compress throws.
        File file = new File(savedFile);
        if (!file.exists()) {
            file.createNewFile();
        }
        FileOutputStream fos = new FileOutputStream(savedFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } finally {
            fos.close();
        }
    }

    /**
     * <p>注释：Glide加载图片后不能直接 imageView.setImageBitmap(bitmap),此种方法会引起imageview重用时内容没有重新加载
     */
    private static class SimpleTatgetTmp extends SimpleTarget<Bitmap> {
        /**
         * The target view, the tag it carried when the load started, and the error drawable; a
         * resId of -1 means no error image is set.
         */
        private final ImageView imageView;
        private final String tag;
        private final int resId;

        public SimpleTatgetTmp(ImageView imageView, String tag, int resId) {
            this.imageView = imageView;
            this.tag = tag;
            this.resId = resId;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            // Applies the bitmap only while the view's tag still equals the tag captured at
            // request time, so a holder rebound to another URL is not overwritten.
            if (imageView != null) {
                if (imageView.getTag().toString().equals(tag)) {
                    imageView.setImageBitmap(resource);
                }
            }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            if (imageView != null) {
                if (imageView.getTag().equals(tag)) {
                    if (resId != -1) {
                        imageView.setImageResource(resId);
                    }
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, where the
     * posts from downLoadAudioPlay and the image downloads and the delayed stop message all run.
     * It handles one message type and also takes plain posts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_STOP_ANIMITION:
                        // 停止动画
                        ImageView iv = (ImageView) msg.obj;
                        if (iv != null) {
                            ((AnimationDrawable) iv.getBackground()).stop();
                            // arg1 carries the still icon chosen when playback started;
                            // playingIndex is reset so the next tap on that row plays again.
                            iv.setBackgroundResource(msg.arg1);
                            ChatMessageAdapter.this.playingIndex = 1000000;
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
