/*
 * Shows the visitor filter screen, where two switches reveal or hide a group of quick filter rows
 * and a group of custom filter rows, and each row opens a dialog or another screen to edit one
 * setting. Every setting is read from and written to the single visitorFilterModel held by
 * MyApplication, so the values outlive this activity and are shared with any other code that reads
 * that model. initData runs once from onCreate to make sure the model exists, wire the switches,
 * size the page and open the groups that were left on. initView runs on every onResume and after
 * each dialog result to redraw labels and check marks from the model. Showing a group waits for a
 * layout pass before sliding and fading its rows in, while hiding a group animates at once and
 * then sets its rows to GONE.
 */
package com.brilenor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilenor.app.R;
import com.brilenor.app.activity.base.BaseActivity;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.business.dialogue.business.VisitorBusiness;
import com.brilenor.app.business.dialogue.model.VisitorFilterModel;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.interfaces.CallbackStringAndInt;
import com.brilenor.app.view.util.AlerterUtil;
import com.suke.widget.SwitchButton;

/**
 * VisitorFilterActivity 页面主要功能:<br>
 * 筛选访客<br>
 */
public class VisitorFilterActivity extends BaseActivity
{

    /**
     * Used for the have-talked and both-satisfy dialogs; the minimum and maximum visit time cases
     * in selectQuickFilter build their own VisitorBusiness instead. Assigned in initData from
     * VisitorBusiness.getInstance.
     */
    private VisitorBusiness visitorBusiness;

    // 视图对象
    @BindView(R.id.title_back)
    public ImageView m_ImageBack;
    @BindView(R.id.title_text)
    public TextView m_TextTitle;

    /**
     * Scroll content root; initData gives it a minimum height of the screen minus the title bar
     * and, when the platform provides it, minus the status bar as well.
     */
    @BindView(R.id.scrollMainView)
    public LinearLayout m_LinearLayoutMain;

    /**
     * Switch states mirror customFilterSwitch and quickFilterSwitch in the shared model; toggling
     * one writes the model first and then runs the matching show or close animation.
     */
    @BindView(R.id.customSwitch)
    public SwitchButton m_SwitchCustom;
    @BindView(R.id.quickSwitch)
    public SwitchButton m_SwitchQuick;
    /**
     * Rows of the quick filter group, made visible or GONE together by showQuickFilterLayout and
     * closeQuickFilterLayout; their content text views are filled by initView.
     */
    @BindView(R.id.haveTalkedLayout)
    public LinearLayout m_LinearLayoutHaveTalked;
    @BindView(R.id.haveTalkedContent)
    public TextView m_TextHaveTalked;
    @BindView(R.id.minVisitTimeLayout)
    public LinearLayout m_LinearLayoutMinVisitTime;
    @BindView(R.id.minVisitTimeContent)
    public TextView m_TextMinVisitTime;
    @BindView(R.id.maxVisitTimeLayout)
    public LinearLayout m_LinearLayoutMaxVisitTime;
    @BindView(R.id.maxVisitTimeContent)
    public TextView m_TextMaxVisitTime;

    /**
     * Rows of the custom filter group; initView hides the info and track content text views
     * whenever the matching filter text in the model is empty.
     */
    @BindView(R.id.infoFilterLayout)
    public LinearLayout m_LinearLayoutInfoFilter;
    @BindView(R.id.infoFilterContent)
    public TextView m_TextInfoFilter;
    @BindView(R.id.trackFilterLayout)
    public LinearLayout m_LinearLayoutTractFilter;
    @BindView(R.id.trackFilterContent)
    public TextView m_TextTractFilter;
    @BindView(R.id.bothSatisfyLayout)
    public LinearLayout m_LinearLayoutBothSatisfy;
    @BindView(R.id.bothSatisfyContent)
    public TextView m_TextBothSatisfy;

    /**
     * Check marks for the quick filter rows; initView shows at most one of them, picked from the
     * bits of quickFilterType.
     */
    @BindView(R.id.haveTalkedSelected)
    public ImageView m_ImageHaveTalked;
    @BindView(R.id.minVisitTimeSelected)
    public ImageView m_ImageMinVisitTime;
    @BindView(R.id.maxVisitTimeSelected)
    public ImageView m_ImageMaxVisitTime;

    @Override
    public int getContentViewId ( )
    {
        return R.layout.activity_visitor_filter;
    }

    @Override
    protected void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        // initData uses the bound view fields right after super.onCreate returns, so the views
        // must already be bound at this point. Labels are not filled here; onResume fills them
        // through initView.
        initData();
    }

    private void initData ( )
    {
        // The model lives on the application object and may be null on first use; a default one is
        // created here, and every later read in this class assumes it is non-null.
        if ( MyApplication.getInstance().visitorFilterModel == null )
        {
            MyApplication.getInstance().visitorFilterModel = VisitorFilterModel.initDefaultModel();
        }

        // The initial switch states are set before the listeners below are attached, so restoring
        // them neither runs the animations nor rewrites the model; the groups are opened
        // explicitly at the end of this method instead.
        m_SwitchQuick.setChecked(MyApplication.getInstance().visitorFilterModel
                .getQuickFilterSwitch());
        m_SwitchCustom.setChecked(MyApplication.getInstance().visitorFilterModel
                .getCustomFilterSwitch());

        // The toggle stores its new state before animating; the quick animations read the custom
        // switch from the model to decide whether the custom rows must be pushed out of the way as
        // well.
        m_SwitchQuick.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged ( SwitchButton view, boolean isChecked ) {
                MyApplication.getInstance().visitorFilterModel.setQuickFilterSwitch(isChecked);
                if ( isChecked )
                {
                    showQuickFilterLayout();
                }
                else
                {
                    closeQuickFilterLayout();
                }
            }
        });
        // The custom toggle only slides its own three rows in or out; it never moves the quick
        // rows, which sit above it.
        m_SwitchCustom.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged ( SwitchButton view, boolean isChecked ) {
                MyApplication.getInstance().visitorFilterModel.setCustomFilterSwitch(isChecked);
                if ( isChecked )
                {
                    showCustomFilterLayout();
                }
                else
                {
                    closeCustomFilterLayout();
                }
            }
        });

        visitorBusiness = VisitorBusiness.getInstance(this);

        m_ImageBack.setVisibility(View.VISIBLE);
        m_TextTitle.setText("筛选");

        // getIdentifier returns 0 when the platform has no status_bar_height dimen, which selects
        // the branch that subtracts only the title bar.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if ( resourceId > 0 )
        {
            // Example: a screen height of 1920 px, a title bar of 150 px and a status bar of 75 px
            // give a minimum height of 1695 px. getDimension returns a float that is cut to int
            // before subtracting, while getDimensionPixelSize already returns whole pixels.
            m_LinearLayoutMain.setMinimumHeight(MyApplication.getInstance().getScreenHeight()
                    - (int) getResources().getDimension(R.dimen.activity_title_height)
                    - getResources().getDimensionPixelSize(resourceId));
        }
        else
        {
            m_LinearLayoutMain.setMinimumHeight(MyApplication.getInstance().getScreenHeight()
                    - (int) getResources().getDimension(R.dimen.activity_title_height));
        }

        // Opens, with their entry animations, only the groups whose switches were saved as on; a
        // group whose switch is off keeps whatever visibility the layout file gives it.
        if ( MyApplication.getInstance().visitorFilterModel.getQuickFilterSwitch() )
        {
            showQuickFilterLayout();
        }
        if ( MyApplication.getInstance().visitorFilterModel.getCustomFilterSwitch() )
        {
            showCustomFilterLayout();
        }
    }

    /**
     * Redraws every label and check mark from the shared model and can be called any number of
     * times; it runs from onResume and from each dialog callback, so any change to the model
     * should be followed by a call here to appear on screen.
     */
    private void initView ( )
    {
        // All three check marks are hidden first so an earlier selection does not stay visible
        // after quickFilterType changes to another bit.
        m_ImageHaveTalked.setVisibility(View.GONE);
        m_ImageMinVisitTime.setVisibility(View.GONE);
        m_ImageMaxVisitTime.setVisibility(View.GONE);

        // showAllChat true selects the label for all visitors with past conversations, false the
        // label for visitors who talked with the current user.
        if ( MyApplication.getInstance().visitorFilterModel.getShowAllChat() )
        {
            m_TextHaveTalked.setText("显示全部有过对话的客人");
        }
        else
        {
            m_TextHaveTalked.setText("显示和自己有过对话的客人");
        }

        // Visit times show the stored number followed by 秒; for example a stored minimum of 30
        // reads 30秒.
        m_TextMinVisitTime.setText(MyApplication.getInstance().visitorFilterModel
                .getMinVisitingTime()
                + "秒");
        m_TextMaxVisitTime.setText(MyApplication.getInstance().visitorFilterModel
                .getMaxVisitingTime()
                + "秒");

        // An empty filter text gives an empty label whichever of 包含 or 不包含 applies; otherwise the
        // contain flag picks the prefix, so text abc with the flag off reads 不包含：abc. The
        // concatenation sits inside the false branch of the conditional, so a prefix never appears
        // on its own.
        if ( MyApplication.getInstance().visitorFilterModel.getContainInfoFilterText() )
        {
            m_TextInfoFilter.setText(TextUtils.isEmpty(MyApplication.getInstance().visitorFilterModel.getInfoFilterText())?"":"包含：" + MyApplication
                    .getInstance().visitorFilterModel.getInfoFilterText());
        }
        else
        {
            m_TextInfoFilter.setText(TextUtils.isEmpty(MyApplication.getInstance().visitorFilterModel.getInfoFilterText())?"":"不包含：" + MyApplication
                    .getInstance().visitorFilterModel.getInfoFilterText());
        }
        // Visibility follows the label just built: the row itself stays, but its content text view
        // leaves the layout when there is no filter text.
        if ( !TextUtils.isEmpty(m_TextInfoFilter.getText().toString()) )
        {
            m_TextInfoFilter.setVisibility(View.VISIBLE);
        }
        else
        {
            m_TextInfoFilter.setVisibility(View.GONE);
        }
        // Same rule as the info row, driven by the track text and its own contain flag.
        if ( MyApplication.getInstance().visitorFilterModel.getContainTrackFilterText() )
        {
            m_TextTractFilter.setText(TextUtils.isEmpty(MyApplication.getInstance().visitorFilterModel.getTrackFilterText())?"":"包含：" + MyApplication
                    .getInstance().visitorFilterModel.getTrackFilterText());
        }
        else
        {
            m_TextTractFilter.setText(TextUtils.isEmpty(MyApplication.getInstance().visitorFilterModel.getTrackFilterText())?"":"不包含：" + MyApplication
                    .getInstance().visitorFilterModel.getTrackFilterText());
        }
        if ( !TextUtils.isEmpty(m_TextTractFilter.getText().toString()) )
        {
            m_TextTractFilter.setVisibility(View.VISIBLE);
        }
        else
        {
            m_TextTractFilter.setVisibility(View.GONE);
        }
        // true shows 同时满足, false shows 满足任何一个.
        m_TextBothSatisfy.setText(MyApplication.getInstance().visitorFilterModel
                .getBothSatisfyInfoAndTrack() ? "同时满足" : "满足任何一个");

        // Only one check mark is shown even when several bits are set: bit 1 (value 2) wins over
        // bit 2 (value 4), which wins over bit 3 (value 8). Each dialog callback stores a single
        // bit, so after choosing a minimum visit time the type is 4 and only that row is checked;
        // a type of 0 or 1 checks nothing.
        if ( (MyApplication.getInstance().visitorFilterModel.getQuickFilterType() & (1 << 1)) != 0 )
        {
            m_ImageHaveTalked.setVisibility(View.VISIBLE);
        }
        else if ( (MyApplication.getInstance().visitorFilterModel.getQuickFilterType() & (1 << 2)) != 0 )
        {
            m_ImageMinVisitTime.setVisibility(View.VISIBLE);
        }
        else if ( (MyApplication.getInstance().visitorFilterModel.getQuickFilterType() & (1 << 3)) != 0 )
        {
            m_ImageMaxVisitTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 出现快速筛选布局
     */
    private void showQuickFilterLayout ( )
    {
        // 有对话过 接待时长 接待时长
        m_LinearLayoutHaveTalked.setVisibility(View.VISIBLE);
        m_LinearLayoutMinVisitTime.setVisibility(View.VISIBLE);
        m_LinearLayoutMaxVisitTime.setVisibility(View.VISIBLE);
        // Rows that were GONE have no measured height until the next layout pass, so the animation
        // is deferred to a global layout listener on the last of the three rows, which by then has
        // been measured along with the others.
        m_LinearLayoutMaxVisitTime.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout ( ) {
                // The listener removes itself first, so the entry animation plays once per call
                // instead of on every later layout of the screen.
                m_LinearLayoutMaxVisitTime.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // 有对话过
                float fromY = m_LinearLayoutHaveTalked.getTranslationY();
                float toY = m_LinearLayoutHaveTalked.getTranslationY();
                // TranslateAnimation takes pixel deltas from the view's laid-out position; x stays
                // at the current translationX, and y runs from minus the current translationY to
                // translationY, so with no translation set the first row does not slide and only
                // fades in.
                TranslateAnimation translateAnimationLR = new TranslateAnimation(m_LinearLayoutHaveTalked
                        .getTranslationX(), m_LinearLayoutHaveTalked.getTranslationX(), -fromY, toY);
                translateAnimationLR.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND);
                translateAnimationLR.setInterpolator(new AccelerateDecelerateInterpolator());

                // Fades from transparent to opaque over the same duration; the set runs the slide
                // and the fade together.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND);

                AnimationSet animationSetLR = new AnimationSet(true);
                animationSetLR.addAnimation(translateAnimationLR);
                animationSetLR.addAnimation(alphaAnimation);

                m_LinearLayoutHaveTalked.startAnimation(animationSetLR);

                // 接待时长
                float nowHeight = fromY + m_LinearLayoutHaveTalked.getHeight();
                fromY = m_LinearLayoutMinVisitTime.getTranslationY();
                toY = m_LinearLayoutMinVisitTime.getTranslationY();
                // This row starts nowHeight pixels higher, the first row's translation plus its
                // height; with translation 0 and a 120 px first row it starts 120 px up and slides
                // down into place.
                translateAnimationLR = new TranslateAnimation(m_LinearLayoutMinVisitTime
                        .getTranslationX(), m_LinearLayoutMinVisitTime.getTranslationX(), -nowHeight, toY);
                // Durations are staggered by 0, 100 and 200 ms across the three rows so lower rows
                // arrive slightly later.
                translateAnimationLR.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND + 100);
                translateAnimationLR.setInterpolator(new AccelerateDecelerateInterpolator());

                alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND + 100);

                animationSetLR = new AnimationSet(true);
                animationSetLR.addAnimation(translateAnimationLR);
                animationSetLR.addAnimation(alphaAnimation);

                m_LinearLayoutMinVisitTime.startAnimation(animationSetLR);

                // 接待时长
                nowHeight = nowHeight + m_LinearLayoutMinVisitTime.getHeight();
                fromY = m_LinearLayoutMaxVisitTime.getTranslationY();
                toY = m_LinearLayoutMaxVisitTime.getTranslationY();
                // The third row starts higher by both earlier rows together, for example 120 + 120
                // = 240 px, and takes 200 ms longer than the first.
                translateAnimationLR = new TranslateAnimation(m_LinearLayoutMaxVisitTime
                        .getTranslationX(), m_LinearLayoutMaxVisitTime.getTranslationX(), -nowHeight, toY);
                translateAnimationLR.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND + 200);
                translateAnimationLR.setInterpolator(new AccelerateDecelerateInterpolator());

                alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND + 200);

                animationSetLR = new AnimationSet(true);
                animationSetLR.addAnimation(translateAnimationLR);
                animationSetLR.addAnimation(alphaAnimation);

                m_LinearLayoutMaxVisitTime.startAnimation(animationSetLR);

                // 其他控件下移
                if ( MyApplication.getInstance().visitorFilterModel.getCustomFilterSwitch() )
                {
                    // When the custom group is open its rows sit below the quick rows, so they are
                    // pushed in from above by the three quick row heights plus 20 density-scaled
                    // pixels; three 120 px rows at density 3 give 360 + 60 = 420 px.
                    nowHeight = m_LinearLayoutHaveTalked.getHeight() + m_LinearLayoutMinVisitTime.getHeight()
                            + m_LinearLayoutMaxVisitTime.getHeight()
                            + MyApplication.getInstance().getScreenDensity() * 20;

                    // All three custom rows use the same offset and duration so they move as one
                    // block; they only slide, without a fade, because they were already visible.
                    fromY = m_LinearLayoutInfoFilter.getTranslationY();
                    toY = m_LinearLayoutInfoFilter.getTranslationY();
                    translateAnimationLR = new TranslateAnimation(m_LinearLayoutInfoFilter
                            .getTranslationX(), m_LinearLayoutInfoFilter.getTranslationX(), -nowHeight, toY);
                    translateAnimationLR.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND + 200);
                    translateAnimationLR.setInterpolator(new AccelerateDecelerateInterpolator());

                    animationSetLR = new AnimationSet(true);
                    animationSetLR.addAnimation(translateAnimationLR);
                    m_LinearLayoutInfoFilter.startAnimation(animationSetLR);

                    m_LinearLayoutInfoFilter.getHeight();
                    fromY = m_LinearLayoutTractFilter.getTranslationY();
                    toY = m_LinearLayoutTractFilter.getTranslationY();
                    translateAnimationLR = new TranslateAnimation(m_LinearLayoutTractFilter
                            .getTranslationX(), m_LinearLayoutTractFilter.getTranslationX(), -nowHeight, toY);
                    translateAnimationLR.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND + 200);
                    translateAnimationLR.setInterpolator(new AccelerateDecelerateInterpolator());

                    animationSetLR = new AnimationSet(true);
                    animationSetLR.addAnimation(translateAnimationLR);
                    m_LinearLayoutTractFilter.startAnimation(animationSetLR);

                    m_LinearLayoutTractFilter.getHeight();
                    fromY = m_LinearLayoutBothSatisfy.getTranslationY();
                    toY = m_LinearLayoutBothSatisfy.getTranslationY();
                    translateAnimationLR = new TranslateAnimation(m_LinearLayoutBothSatisfy
                            .getTranslationX(), m_LinearLayoutBothSatisfy.getTranslationX(), -nowHeight, toY);
                    translateAnimationLR.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND + 200);
                    translateAnimationLR.setInterpolator(new AccelerateDecelerateInterpolator());

                    animationSetLR = new AnimationSet(true);
                    animationSetLR.addAnimation(translateAnimationLR);
                    m_LinearLayoutBothSatisfy.startAnimation(animationSetLR);
                }

            }
        });
    }

    /**
     * 关闭快速筛选布局
     */
    private void closeQuickFilterLayout ( )
    {
        // 有对话过
        float fromY = m_LinearLayoutHaveTalked.getTranslationY();
        // Closing runs without waiting for layout because the rows are visible and already
        // measured; the offsets mirror showQuickFilterLayout with start and end swapped, so each
        // row moves up by the distance it came down by while fading out.
        float toY = m_LinearLayoutHaveTalked.getTranslationY();
        TranslateAnimation translateAnimationLR = new TranslateAnimation(m_LinearLayoutHaveTalked
                .getTranslationX(), m_LinearLayoutHaveTalked.getTranslationX(), toY, -fromY);
        translateAnimationLR.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND);
        translateAnimationLR.setInterpolator(new AccelerateDecelerateInterpolator());
        // Fill-after is set on the translation of each quick row only, not on the alpha animations
        // or on the sets.
        translateAnimationLR.setFillAfter(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND);

        AnimationSet animationSetLR = new AnimationSet(true);
        animationSetLR.addAnimation(translateAnimationLR);
        animationSetLR.addAnimation(alphaAnimation);

        m_LinearLayoutHaveTalked.startAnimation(animationSetLR);

        // 接待时长
        float nowHeight = fromY + m_LinearLayoutHaveTalked.getHeight();
        fromY = m_LinearLayoutMinVisitTime.getTranslationY();
        toY = m_LinearLayoutMinVisitTime.getTranslationY();
        translateAnimationLR = new TranslateAnimation(m_LinearLayoutMinVisitTime
                .getTranslationX(), m_LinearLayoutMinVisitTime.getTranslationX(), toY, -nowHeight);
        translateAnimationLR.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND + 100);
        translateAnimationLR.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimationLR.setFillAfter(true);

        alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND + 100);

        // This set and the next pass false, so each child keeps the interpolator it was given
        // rather than taking one shared from the set.
        animationSetLR = new AnimationSet(false);
        animationSetLR.addAnimation(translateAnimationLR);
        animationSetLR.addAnimation(alphaAnimation);

        m_LinearLayoutMinVisitTime.startAnimation(animationSetLR);

        // 接待时长
        nowHeight = nowHeight + m_LinearLayoutMinVisitTime.getHeight();
        fromY = m_LinearLayoutMaxVisitTime.getTranslationY();
        toY = m_LinearLayoutMaxVisitTime.getTranslationY();
        translateAnimationLR = new TranslateAnimation(m_LinearLayoutMaxVisitTime
                .getTranslationX(), m_LinearLayoutMaxVisitTime.getTranslationX(), toY, -nowHeight);
        translateAnimationLR.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND + 200);
        translateAnimationLR.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimationLR.setFillAfter(true);

        alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND + 200);

        animationSetLR = new AnimationSet(false);
        animationSetLR.addAnimation(translateAnimationLR);
        animationSetLR.addAnimation(alphaAnimation);

        m_LinearLayoutMaxVisitTime.startAnimation(animationSetLR);

        // 其他控件上移
        if ( MyApplication.getInstance().visitorFilterModel.getCustomFilterSwitch() )
        {
            // With the custom group open, its rows start nowHeight pixels below their place and
            // slide up to it, for example from 420 px down to 0, as the quick rows above them
            // close.
            nowHeight = m_LinearLayoutHaveTalked.getHeight() + m_LinearLayoutMinVisitTime.getHeight()
                    + m_LinearLayoutMaxVisitTime.getHeight()
                    + MyApplication.getInstance().getScreenDensity() * 20;

            fromY = m_LinearLayoutInfoFilter.getTranslationY();
            toY = m_LinearLayoutInfoFilter.getTranslationY();
            translateAnimationLR = new TranslateAnimation(m_LinearLayoutInfoFilter
                    .getTranslationX(), m_LinearLayoutInfoFilter.getTranslationX(), nowHeight, toY);
            translateAnimationLR.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND + 200);
            translateAnimationLR.setInterpolator(new AccelerateDecelerateInterpolator());

            animationSetLR = new AnimationSet(true);
            animationSetLR.addAnimation(translateAnimationLR);

            m_LinearLayoutInfoFilter.startAnimation(animationSetLR);

            m_LinearLayoutInfoFilter.getHeight();
            fromY = m_LinearLayoutTractFilter.getTranslationY();
            toY = m_LinearLayoutTractFilter.getTranslationY();
            translateAnimationLR = new TranslateAnimation(m_LinearLayoutTractFilter
                    .getTranslationX(), m_LinearLayoutTractFilter.getTranslationX(), nowHeight, toY);
            translateAnimationLR.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND + 200);
            translateAnimationLR.setInterpolator(new AccelerateDecelerateInterpolator());

            animationSetLR = new AnimationSet(true);
            animationSetLR.addAnimation(translateAnimationLR);

            m_LinearLayoutTractFilter.startAnimation(animationSetLR);

            m_LinearLayoutTractFilter.getHeight();
            fromY = m_LinearLayoutBothSatisfy.getTranslationY();
            toY = m_LinearLayoutBothSatisfy.getTranslationY();
            translateAnimationLR = new TranslateAnimation(m_LinearLayoutBothSatisfy
                    .getTranslationX(), m_LinearLayoutBothSatisfy.getTranslationX(), nowHeight, toY);
            translateAnimationLR.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND + 200);
            translateAnimationLR.setInterpolator(new AccelerateDecelerateInterpolator());

            animationSetLR = new AnimationSet(true);
            animationSetLR.addAnimation(translateAnimationLR);

            m_LinearLayoutBothSatisfy.startAnimation(animationSetLR);
        }

        // The rows become GONE in the same call that starts their exit animations, not from an
        // animation end listener, so the layout closes the gap at once.
        m_LinearLayoutHaveTalked.setVisibility(View.GONE);
        m_LinearLayoutMinVisitTime.setVisibility(View.GONE);
        m_LinearLayoutMaxVisitTime.setVisibility(View.GONE);
    }

    /**
     * 出现自定义筛选布局
     */
    private void showCustomFilterLayout ( )
    {
        // 信息内容筛选 轨迹溯源 两者筛选
        m_LinearLayoutInfoFilter.setVisibility(View.VISIBLE);
        m_LinearLayoutTractFilter.setVisibility(View.VISIBLE);
        m_LinearLayoutBothSatisfy.setVisibility(View.VISIBLE);
        // Same deferral as the quick group, with durations staggered by 0, 200 and 400 ms; no
        // other rows are moved because nothing sits below this group in the shown code.
        m_LinearLayoutBothSatisfy.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout ( ) {
                // Removed first so this entry animation runs once per call.
                m_LinearLayoutBothSatisfy.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // 信息内容筛选
                float fromY = m_LinearLayoutInfoFilter.getTranslationY();
                float toY = m_LinearLayoutInfoFilter.getTranslationY();
                TranslateAnimation translateAnimationLR = new TranslateAnimation(m_LinearLayoutInfoFilter
                        .getTranslationX(), m_LinearLayoutInfoFilter.getTranslationX(), -fromY, toY);
                translateAnimationLR.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND);
                translateAnimationLR.setInterpolator(new AccelerateDecelerateInterpolator());

                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND);

                AnimationSet animationSetLR = new AnimationSet(true);
                animationSetLR.addAnimation(translateAnimationLR);
                animationSetLR.addAnimation(alphaAnimation);

                m_LinearLayoutInfoFilter.startAnimation(animationSetLR);

                // The track row starts above by the info row's translation plus its height, for
                // example 0 + 120 = 120 px.
                float nowHeight = fromY + m_LinearLayoutInfoFilter.getHeight();
                fromY = m_LinearLayoutTractFilter.getTranslationY();
                toY = m_LinearLayoutTractFilter.getTranslationY();
                translateAnimationLR = new TranslateAnimation(m_LinearLayoutTractFilter
                        .getTranslationX(), m_LinearLayoutTractFilter.getTranslationX(), -nowHeight, toY);
                translateAnimationLR.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND + 200);
                translateAnimationLR.setInterpolator(new AccelerateDecelerateInterpolator());

                alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND + 200);

                animationSetLR = new AnimationSet(true);
                animationSetLR.addAnimation(translateAnimationLR);
                animationSetLR.addAnimation(alphaAnimation);

                m_LinearLayoutTractFilter.startAnimation(animationSetLR);

                nowHeight = nowHeight + m_LinearLayoutTractFilter.getHeight();
                fromY = m_LinearLayoutBothSatisfy.getTranslationY();
                toY = m_LinearLayoutBothSatisfy.getTranslationY();
                // The last row starts above by both earlier rows, for example 240 px, and takes
                // 400 ms longer than the first.
                translateAnimationLR = new TranslateAnimation(m_LinearLayoutBothSatisfy
                        .getTranslationX(), m_LinearLayoutBothSatisfy.getTranslationX(), -nowHeight, toY);
                translateAnimationLR.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND + 400);
                translateAnimationLR.setInterpolator(new AccelerateDecelerateInterpolator());

                alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND + 400);

                animationSetLR = new AnimationSet(true);
                animationSetLR.addAnimation(translateAnimationLR);
                animationSetLR.addAnimation(alphaAnimation);

                m_LinearLayoutBothSatisfy.startAnimation(animationSetLR);
            }
        });
    }

    /**
     * 关闭自定义筛选布局
     */
    private void closeCustomFilterLayout ( )
    {
        // 信息内容筛选
        float fromY = m_LinearLayoutInfoFilter.getTranslationY();
        // Mirror of showCustomFilterLayout run at once: each row slides up by the same offset it
        // entered with and fades out, and all three are set GONE at the end; the quick rows are
        // left alone.
        float toY = m_LinearLayoutInfoFilter.getTranslationY();
        TranslateAnimation translateAnimationLR = new TranslateAnimation(m_LinearLayoutInfoFilter
                .getTranslationX(), m_LinearLayoutInfoFilter.getTranslationX(), toY, -fromY);
        translateAnimationLR.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND);
        translateAnimationLR.setInterpolator(new AccelerateDecelerateInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND);

        AnimationSet animationSetLR = new AnimationSet(true);
        animationSetLR.addAnimation(translateAnimationLR);
        animationSetLR.addAnimation(alphaAnimation);

        m_LinearLayoutInfoFilter.startAnimation(animationSetLR);

        // 轨迹溯源
        float nowHeight = fromY + m_LinearLayoutInfoFilter.getHeight();
        fromY = m_LinearLayoutTractFilter.getTranslationY();
        toY = m_LinearLayoutTractFilter.getTranslationY();
        translateAnimationLR = new TranslateAnimation(m_LinearLayoutTractFilter
                .getTranslationX(), m_LinearLayoutTractFilter.getTranslationX(), toY, -nowHeight);
        translateAnimationLR.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND + 200);
        translateAnimationLR.setInterpolator(new AccelerateDecelerateInterpolator());

        alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND + 200);

        animationSetLR = new AnimationSet(false);
        animationSetLR.addAnimation(translateAnimationLR);
        animationSetLR.addAnimation(alphaAnimation);

        m_LinearLayoutTractFilter.startAnimation(animationSetLR);

        // 两者筛选
        nowHeight = nowHeight + m_LinearLayoutTractFilter.getHeight();
        fromY = m_LinearLayoutBothSatisfy.getTranslationY();
        toY = m_LinearLayoutBothSatisfy.getTranslationY();
        translateAnimationLR = new TranslateAnimation(m_LinearLayoutBothSatisfy
                .getTranslationX(), m_LinearLayoutBothSatisfy.getTranslationX(), toY, -nowHeight);
        translateAnimationLR.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND + 400);
        translateAnimationLR.setInterpolator(new AccelerateDecelerateInterpolator());

        alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(ConstantUtil.ANIM_DURATION_MILLISECOND + 400);

        animationSetLR = new AnimationSet(false);
        animationSetLR.addAnimation(translateAnimationLR);
        animationSetLR.addAnimation(alphaAnimation);

        m_LinearLayoutBothSatisfy.startAnimation(animationSetLR);
        m_LinearLayoutInfoFilter.setVisibility(View.GONE);
        m_LinearLayoutTractFilter.setVisibility(View.GONE);
        m_LinearLayoutBothSatisfy.setVisibility(View.GONE);
    }

    /**
     * Handles clicks on the three quick rows and on the both-satisfy custom row; each case opens a
     * dialog and, on success, writes the model and calls initView to redraw the screen.
     */
    @OnClick({ R.id.bothSatisfyLayout, R.id.maxVisitTimeLayout, R.id.minVisitTimeLayout, R
            .id.haveTalkedLayout })
    public void selectQuickFilter ( View view )
    {
        switch (view.getId())
        {
            case R.id.haveTalkedLayout: {
                // Choosing have-talked replaces quickFilterType with bit 1 alone, which clears any
                // visit time selection; data 1 means all visitors with conversations, any other
                // value means only those who talked with the current user.
                visitorBusiness.showSelectHaveTalkedDialog(new CallbackStringAndInt() {
                    @Override
                    public void onSuccess ( String msg, int data ) {
                        MyApplication.getInstance().visitorFilterModel.setQuickFilterType(1 << 1);
                        MyApplication.getInstance().visitorFilterModel.setShowAllChat(data == 1);
                        initView();
                    }
                });
            }
            break;
            case R.id.minVisitTimeLayout: {
                new VisitorBusiness(this).showVisiterTime(new CallbackStringAndInt() {
                    @Override
                    public void onSuccess ( String msg, int data ) {
                        // The entered text must parse as a whole int: non-numbers, empty text and
                        // values beyond the int range throw, which shows a warning and returns
                        // before the model is touched. A leading minus sign parses, so -5 is
                        // stored as -5.
                        int input;
                        try
                        {
                            input = Integer.parseInt(msg);
                        }
                        catch (Exception e)
                        {
                            AlerterUtil.showAlertWarn(VisitorFilterActivity.this, "", "只能输入数字");
                            return;
                        }
                        // Only after a valid number is the type switched to bit 2 (value 4) and
                        // the minimum stored; input 30 then shows 30秒 with the minimum row
                        // checked.
                        MyApplication.getInstance().visitorFilterModel.setQuickFilterType(1 << 2);
                        MyApplication.getInstance().visitorFilterModel.setMinVisitingTime(input);
                        initView();
                    }
                });
            }
            break;
            case R.id.maxVisitTimeLayout: {
                new VisitorBusiness(this).showMaxVisiterTime(new CallbackStringAndInt() {
                    @Override
                    public void onSuccess ( String msg, int data ) {
                        int input;
                        try
                        {
                            input = Integer.parseInt(msg);
                        }
                        catch (Exception e)
                        {
                            AlerterUtil.showAlertWarn(VisitorFilterActivity.this, "", "只能输入数字");
                            return;
                        }
                        // Same flow as the minimum case, but it sets bit 3 (value 8) and stores
                        // the maximum.
                        MyApplication.getInstance().visitorFilterModel.setQuickFilterType(1 << 3);
                        MyApplication.getInstance().visitorFilterModel.setMaxVisitingTime(input);
                        initView();
                    }
                });
            }
            break;
            case R.id.bothSatisfyLayout: {
                visitorBusiness.showSelectBothDialog(new CallbackStringAndInt() {
                    @Override
                    public void onSuccess ( String msg, int data ) {
                        // Leaves quickFilterType untouched, since this row belongs to the custom
                        // group; data 1 selects 同时满足, anything else 满足任何一个.
                        MyApplication.getInstance().visitorFilterModel.setBothSatisfyInfoAndTrack(data == 1);
                        initView();
                    }
                });
            }
            break;
        }
    }

    /**
     * Both custom text rows open the same screen and differ only in the Title extra: 1 for the
     * info row and 2 otherwise, which with these two bound ids means the track row.
     */
    @OnClick({ R.id.infoFilterLayout, R.id.trackFilterLayout })
    public void goSetFilter ( View v )
    {
        if ( v.getId() == R.id.infoFilterLayout )
        {
            Intent intent = new Intent(this, SetVisitorContentFilterActivity.class);
            intent.putExtra("Title", "1");
            startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(this, SetVisitorContentFilterActivity.class);
            intent.putExtra("Title", "2");
            startActivity(intent);
        }
    }

    @OnClick(R.id.title_back)
    public void onFinishSelf ( )
    {
        this.finish();
    }

    @Override
    protected void onResume ( )
    {
        super.onResume();
        // Redraws from the model each time the screen comes back to the front, so changes made to
        // the shared model while another screen was on top, such as the one opened by goSetFilter,
        // appear here; onCreate does not fill the labels itself, so this is also their first fill.
        initView();
    }
}
