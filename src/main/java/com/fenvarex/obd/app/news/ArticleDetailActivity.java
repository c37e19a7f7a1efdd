/*
 * Shows one article's detail: the article page in a WebView used as a list header, with related
 * articles and a pageable comment list below it, plus favourite, share and comment-posting
 * actions. onCreate builds the views and popups and then requests the article detail. When that
 * succeeds, initData loads the page, and the WebView's onPageFinished then fetches related
 * articles and the first comment page, so those requests wait on the page load. The article, the
 * related list and the comments share one ListView: headView holds the WebView, headView2 holds
 * the related list and the empty-comment prompt, and comment rows follow as adapter items. Replies
 * are JSON with a STATUS_CODE field where "1" means success; login state is read from getUserInfo
 * at the moment of each action.
 */
package com.fenvarex.obd.app.news;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvarex.obd.R;
import com.fenvarex.obd.app.news.adapter.CommentAdapter;
import com.fenvarex.obd.app.news.adapter.NewArticleAdapter;
import com.fenvarex.obd.app.news.bean.ArticleDetailBean;
import com.fenvarex.obd.app.news.bean.CommentNewsBean;
import com.fenvarex.obd.app.news.bean.NewArticleBean;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.home.UmengShareUtil;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.ui.MyListView;
import com.fenvarex.obd.util.AppUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 文章详情
 */
public class ArticleDetailActivity extends BaseActivity implements CommentAdapter.ClickZanListener {

    /**
     * 评论数显示
     */
    private TextView commentMsgTView;
    /**
     * Pull-up loads older comments. Its mode starts DISABLED and switches to PULL_FROM_END once a
     * comment page returns any rows.
     */
    private PullToRefreshListView pullListView;
    /**
     * Lives inside headView, so it scrolls with the comments; it is destroyed in onDestroy.
     */
    private WebView webView;
    /**
     * headView holds the WebView. headView2 holds the related-article list and the empty-comment
     * prompt, and stays GONE until a comment request first succeeds.
     */
    private View headView, headView2;
    /**
     * 评论与相关文章公用
     */
    private ListView lv;
    /**
     * Backs the comment rows below the headers. Both comment loading and posting append to it
     * through initOrAdd, and it supplies the max id for the next page.
     */
    private CommentAdapter mCommentAdapter;
    private NewArticleAdapter mNewArtAdapter;
    /**
     * Holds only the most recently parsed comment page; each successful reply replaces it.
     */
    private List<CommentNewsBean> mCommentNewsBean;
    /**
     * Read from the intent extra, defaulting to 0 when absent, and sent to the server as a string
     * in every article request.
     */
    private int art_id;
    /**
     * Comment input popup, built once in initPopWindow. Its dismiss override hides the keyboard
     * before closing.
     */
    private PopupWindow window;
    /**
     * 评论布局
     */
    private EditText editText;
    /**
     * backGroudView is a dim overlay that fades in with the comment popup and fades out when it is
     * dismissed; commentView is the bottom bar that opens the popup.
     */
    private View backGroudView, commentView;
    private Button commentSubmitBtn;
    private ImageView img_title_right;
    private MyListView sameListView;
    /**
     * Set from the detail reply. Favourite actions do nothing while it is empty, and the value "0"
     * selects CATEGORY 3 in the favourite request.
     */
    private String comp_id = "";

    /**
     * 是否收藏
     */
    private String isCollect;
    /**
     * Stays null until the detail request succeeds; both share paths check it before reading
     * content.
     */
    private ArticleDetailBean bean;
    private Handler handler = new Handler();
    private ImageView favoriteIView, shareIView;
    /**
     * Rebuilt on every press of the title-bar button so that its favourite icon reflects isCollect
     * at that moment.
     */
    private PopupWindow popWinShare = null;

    /**
     * Only pull-up does work. It passes the adapter's max id so the server returns the next page,
     * which initOrAdd appends to the rows already shown.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            final String maxId = mCommentAdapter.getMaxId();
            commentArticleList(art_id + "", maxId);
        }
    };
    /**
     * Each press alternates between jumping down the list and jumping back to the top, driven by
     * firstToArticle.
     */
    private View topOrBotLayout;
    /**
     * commentTotal is the server's count from the latest comment page, and tarsum counts comments
     * posted in this session. The badge shows their sum: a total of 5 plus two posts shows 7.
     */
    private int commentTotal;
    private View id_tv_empty;
    //评论数量
    private int tarsum = 0;
    /**
     * Shown only when the comment adapter holds no rows after a load or a post.
     */
    private View id_tv_empty_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        // The right title-bar button opens the share/favourite popup, constructed anew on each
        // press.
        initTitleMenuLeft("详情", null, R.drawable.img_right_more, new OnClickListener() {
            @Override
            public void onClick(View v) {
                popWinShare = new PopWinShare(getActivity(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, isCollect);
                // Losing focus closes the popup. setFocusable(true) below is what lets it take
                // focus and receive touches in the first place.
                popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            popWinShare.dismiss();
                        }
                    }
                });
                popWinShare.setFocusable(true);
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // getHeight returns the height given to setHeight, which here is WRAP_CONTENT
                // (-2). For an anchor whose top is at y=100, the popup is placed at y=102.
                popWinShare.showAtLocation(v, Gravity.NO_GRAVITY, (location[0]), location[1] - popWinShare.getHeight());
                popWinShare.update();
            }
        });
        art_id = getIntent().getIntExtra("art_id", 0);

        pullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
        commentMsgTView = (TextView) findViewById(R.id.id_comment_msg);
        favoriteIView = (ImageView) findViewById(R.id.iv_favorites);
        shareIView = (ImageView) findViewById(R.id.iv_share);
        topOrBotLayout = findViewById(R.id.layout_top_or_bot);
        // These three views share one listener that dispatches on view id.
        topOrBotLayout.setOnClickListener(onSubmitClickListener);
        favoriteIView.setOnClickListener(onSubmitClickListener);
        shareIView.setOnClickListener(onSubmitClickListener);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        // Inflating against pullListView with attach set to false resolves the XML layout params
        // without attaching the view. They are then replaced with AbsListView params, the type
        // that list headers need.
        headView = getLayoutInflater().inflate(R.layout.activity_new_article_head, pullListView, false);
        headView.setLayoutParams(layoutParams);
        lv = pullListView.getRefreshableView();
        // Headers are added in this order so that the article sits above the related list and the
        // comment prompt. The setSelection(2) jumps elsewhere rely on this order.
        lv.addHeaderView(headView);
        headView2 = getLayoutInflater().inflate(R.layout.adapter_article_list_title, null);
        // Kept hidden until the first comment reply, so the related list and the prompt do not
        // appear before the article.
        headView2.setVisibility(View.GONE);
        id_tv_empty_layout = headView2.findViewById(R.id.id_tv_empty_layout);
        id_tv_empty = headView2.findViewById(R.id.id_tv_empty);
        // Tapping the empty-comment prompt has the same login gate as the bottom comment bar.
        id_tv_empty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getUserInfo() == null) {
                    move2Login();
                } else {
                    showPopwindow();
                }
            }
        });
        lv.addHeaderView(headView2);

        pullListView.setOnRefreshListener(listener);
        // Pull-up stays disabled until some comments exist; commentArticleList turns it on.
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // Both adapters start with no data and are filled later through initOrAdd.
        mCommentAdapter = new CommentAdapter(getActivity(), null);
        pullListView.setAdapter(mCommentAdapter);
        sameListView = (MyListView) headView2.findViewById(R.id.list_view);
        mNewArtAdapter = new NewArticleAdapter(getActivity(), null);
        sameListView.setAdapter(mNewArtAdapter);
        backGroudView = findViewById(R.id.id_backgroud_view);
        commentView = findViewById(R.id.id_btn_edit_layout);
        commentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getUserInfo() == null) {
                    move2Login();
                } else {
                    showPopwindow();
                }
            }
        });
        img_title_right = (ImageView) findViewById(R.id.img_title_right);
        // The popup must exist before any key event arrives, because onKeyDown calls
        // window.isShowing() without a null check.
        initPopWindow();
        initWebView();
        // Passing an empty bean sets the not-collected icon and leaves the WebView blank until the
        // real detail arrives.
        initData(new ArticleDetailBean());
        // The dialog is closed by the first comment reply, or by the detail request's failure
        // branches.
        showProgressDialog();
        getArticleDetail();
    }

    /**
     * Calling this after a load that was not started by a pull does nothing, because the view is
     * not refreshing then.
     */
    private void onRefreshComplete() {
        if (pullListView.isRefreshing()) {
            pullListView.onRefreshComplete();
        }
    }

    /**
     * setMediaPlaybackRequiresUserGesture exists only from API 17, hence the annotation.
     */
    @TargetApi(17)
    private void initWebView() {
        webView = (WebView) headView.findViewById(R.id.webview);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        // With zoom and the wide viewport turned off, the page is laid out at the WebView's own
        // width.
        webSettings.setSupportZoom(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);

        // Returning true consumes long presses, which suppresses the WebView's default
        // text-selection behaviour.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // shouldOverrideUrlLoading returns true for every URL, so tapped links never navigate and
        // the WebView stays on the article.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Related articles and the first comment page (MAX_ID "0") are requested only
                // after the article page finishes, so the lists below fill in after the article
                // appears.
                newestArticle(art_id + "");
                commentArticleList(art_id + "", "0");
            }

        });
    }


    /**
     * 初始化数据
     *
     * @param bean
     */
    private void initData(ArticleDetailBean bean) {
        // The page is loaded from SHARE_URL with "&from=app" appended, not from CONTENT; CONTENT
        // only decides whether to load. The empty bean passed from onCreate has no CONTENT, so
        // nothing loads until the real detail arrives. Without a page no comment request follows
        // to close the progress dialog, so it is closed here.
        if (!TextUtils.isEmpty(bean.getCONTENT())) {

            webView.loadUrl(bean.getSHARE_URL() + "&from=app");

        } else {
            dissProgressDialog();
        }
        // These fields are copied even from an empty bean. isCollect counts as collected only when
        // it equals exactly "1"; null or any other value shows the not-collected icon.
        comp_id = bean.getCOMP_ID();
        isCollect = bean.getIS_COLLECT();
        if ("1".equals(isCollect)) {
            favoriteIView.setImageResource(R.drawable.icon_favo_acrt);
        } else {
            favoriteIView.setImageResource(R.drawable.iv_farivate);
        }
    }

    View.OnClickListener onSubmitClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // Shared by the top/bottom toggle, the favourite icon, the share icon and the comment
            // popup's submit button.
            switch (v.getId()) {
                case R.id.layout_top_or_bot:
                    // firstToArticle alternates 0 → 1 → 0. When it is 0 the list jumps to position
                    // 2 and the counter becomes 1; when it is 1 the list jumps to the top and the
                    // counter resets.
                    if (firstToArticle < 1) {
                        lv.setSelection(2);
                        firstToArticle++;
                    } else {
                        lv.setSelection(0);
                        firstToArticle = 0;
                    }
                    break;
                case R.id.iv_favorites:
                    // Does nothing while comp_id is empty, for example before the detail reply has
                    // arrived.
                    if (!TextUtils.isEmpty(comp_id)) {
                        addArticleFavorite(comp_id, art_id + "");
                    }
                    break;
                case R.id.iv_share:
                    // bean stays null until the detail request succeeds, so a press before then
                    // does nothing. The share text is the article HTML stripped to plain text and
                    // cut to at most 100 characters.
                    if (bean != null) {
                        String str = Html.fromHtml(bean.getCONTENT()).toString();
                        if (str.length() > 100) {
                            str = str.substring(0, 100);
                        }
                        UmengShareUtil.shareFunction(getActivity(), bean.getSHARE_IMG(), str, bean.getSHARE_URL(), bean.getSUBJECT(), null);
                    }
                    break;
                case R.id.id_submit_comment:
                    // The dialog is closed in addcommentarticle's response handler.
                    showProgressDialog();
                    addcommentarticle(art_id + "");
                    break;
            }
        }
    };


    /**
     * Toggle state for the top/bottom jump; only onSubmitClickListener reads or writes it.
     */
    int firstToArticle = 0;


    /**
     * Sends the favourite request; the reply's IS_COLLECT gives the resulting state, 1 for
     * collected and anything else for not. When logged out, it shows a login dialog and sends
     * nothing.
     */
    private void addArticleFavorite(final String comp_id, final String ART_ID) {

        LoginUserBean bean = getUserInfo();
        if (bean == null) {
            AppUtil.showLoginDialog(getActivity(), getSupportFragmentManager(), 0);
        } else {
            showProgressDialog();
            String url = Constant.URL_ADDARTICLEFAVORITE;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("USER_ID", bean.getUSER_ID());
            map.put("LICENSE_KEY", bean.getLICENSE_KEY());
            // For example, comp_id "0" sends CATEGORY 3, while any other non-empty value such as
            // "12" sends CATEGORY 2.
            if ("0".equals(comp_id)) {
                map.put("CATEGORY", 3);
            } else {
                map.put("CATEGORY", 2);
            }

            map.put("COMP_ID", comp_id);
            map.put("ART_ID", ART_ID);
            VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
                @Override
                public void onResponse(JSONObject t) {
                    dissProgressDialog();
                    try {
                        String code = t.getString("STATUS_CODE");
                        boolean is_success = false;
                        if ("1".equals(code)) {
                            is_success = true;
                            int IS_COLLECT = t.getInt("IS_COLLECT");
                            if (IS_COLLECT == 1) {
                                showToastMsg("收藏成功");
                                favoriteIView.setImageDrawable(getResources().getDrawable(R.drawable.icon_favo_acrt));
                            } else {
                                showToastMsg("移除收藏成功");
                                favoriteIView.setImageDrawable(getResources().getDrawable(R.drawable.iv_farivate));
                            }
                            // Keeping isCollect in step lets the next PopWinShare show the
                            // matching icon.
                            isCollect = IS_COLLECT + "";
                        } else if ("16".equals(code)) {
                            showLoginKeyRunOutMsg();
                            finish();
                            move2Login();
                            return;
                        }
                        if (!is_success) {
                            String message = t.getString("RESULT_MSG");
                            showToastMsg(message);
                        }

                    } catch (Exception e) {
                        // A reply missing an expected key lands here; the dialog is closed and the
                        // error is only logged.
                        dissProgressDialog();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(VolleyError error) {
                    showNoNetwork();
                }
            }, url);
        }
    }

    /**
     * 获取文章详情
     */
    private void getArticleDetail() {
        // Login credentials are sent only when a user is logged in; otherwise only ART_ID goes
        // out.
        LoginUserBean user = getUserInfo();
        String url = Constant.URL_GETARTICLEDETAIL;
        Map<String, Object> map = new HashMap<String, Object>();
        if (user != null) {
            map.put("USER_ID", user.getUSER_ID());
            map.put("LICENSE_KEY", user.getLICENSE_KEY());

        }
        map.put("ART_ID", art_id);
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
            @Override
            public void onResponse(JSONObject t) {
                MyLog.out(t.toString());
                try {
                    String code = t.getString("STATUS_CODE");
                    boolean is_success = false;

                    if ("1".equals(code)) {
                        is_success = true;
                        Gson gson = new Gson();
                        // The whole reply object is parsed into the bean, so the detail fields sit
                        // at the top level of the reply rather than under RESULT_DATA.
                        bean = gson.fromJson(t.toString(), new TypeToken<ArticleDetailBean>() {
                        }.getType());
                        // initData starts the page load, and the page load in turn triggers the
                        // related-article and comment requests.
                        initData(bean);
                    } else if ("20".equals(code)) {
                        showToastMsg("该信息可能被删除");
                        dissProgressDialog();
                        return;
                    }
                    if (!is_success) {
                        dissProgressDialog();
                        String message = t.getString("RESULT_MSG");
                        showToastMsg(message);
                    }

                } catch (Exception e) {
                    // Parse errors are only logged here; neither the dialog nor the UI is updated.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                showNoNetwork();
            }
        }, url);
    }

    /**
     * 文章下方的评论列表
     */
    public void commentArticleList(String actId, String maxId) {
        // maxId is "0" for the first page and the adapter's max id for later pages. USER_ID is
        // added only when logged in.
        String url = Constant.URL_COMMENTARTICLELIST;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ARTICLE_ID", actId);
        map.put("MAX_ID", maxId);
        LoginUserBean bean = getUserInfo();
        if (bean != null) {
            map.put("USER_ID", bean.getUSER_ID());
        }
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
            @Override
            public void onResponse(JSONObject t) {
                // The pull indicator and the dialog are closed before parsing, so they close even
                // if parsing throws.
                onRefreshComplete();
                dissProgressDialog();
                MyLog.out(t.toString());
                try {
                    String code = t.getString("STATUS_CODE");
                    boolean is_success = false;
                    if ("1".equals(code)) {
                        is_success = true;
                        String RESULT_DATA = t.getString("RESULT_DATA");
                        Gson gson = new Gson();
                        mCommentNewsBean = gson.fromJson(RESULT_DATA, new TypeToken<List<CommentNewsBean>>() {
                        }.getType());
                        headView2.setVisibility(View.VISIBLE);

                        // getInt throws if COMMENT_TOTAL is missing, which skips the list update
                        // below.
                        commentTotal = t.getInt("COMMENT_TOTAL");
                        if (commentTotal == 0) {
                            commentMsgTView.setVisibility(View.GONE);
                        } else {
                            commentMsgTView.setVisibility(View.VISIBLE);
                            commentMsgTView.setText(commentTotal + "");
                        }
                        // Pull-up is enabled once a page returns rows, and the mode is not set
                        // back when a later page comes back empty.
                        if (mCommentNewsBean.size() > 0)
                            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        mCommentAdapter.initOrAdd(mCommentNewsBean);
                        // Empty-prompt visibility follows the adapter's total count, not this
                        // page's size, so an empty later page keeps the prompt hidden as long as
                        // rows already exist.
                        if (mCommentAdapter.getCount() > 0) {
                            id_tv_empty_layout.setVisibility(View.GONE);
                        } else {
                            id_tv_empty_layout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (!is_success) {
                        String message = t.getString("RESULT_MSG");
                        showToastMsg(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                onRefreshComplete();
                showNoNetwork();
            }
        }, url);
    }

    /**
     * 增加评论
     */
    public void addcommentarticle(final String actId) {
        // Reached only from the submit button inside the comment popup, which opens only for a
        // logged-in user. On success, the new comment is added locally as a row instead of
        // reloading the list.
        String url = Constant.URL_ADDCOMMENTARTICLE;
        Map<String, Object> map = new HashMap<String, Object>();
        final LoginUserBean bean = getUserInfo();
        map.put("USER_ID", bean.getUSER_ID());
        map.put("ARTICLE_ID", actId);
        // The text is captured when the request is sent, so edits made while it is in flight do
        // not change the row added on success.
        final String editComment = editText.getText().toString();
        map.put("COMMENT", editComment);

        map.put("USER_NAME", bean.getUSERNAME());
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
            @Override
            public void onResponse(JSONObject t) {
                dissProgressDialog();
                MyLog.out(t.toString());
                try {
                    String code = t.getString("STATUS_CODE");
                    boolean is_success = false;
                    if ("1".equals(code)) {
                        is_success = true;
                        String COMMENTARTICLE_ID = t.getString("COMMENT_ID");
                        showToastMsg("发表评论成功!");
                        // Clearing the text fires textWatcher, which greys out and disables the
                        // submit button again.
                        editText.setText("");
                        // The dismiss override hides the keyboard, and the dismiss listener fades
                        // out the dim overlay.
                        window.dismiss();
                        tarsum++;
                        commentMsgTView.setVisibility(View.VISIBLE);
                        // For example, with commentTotal 3, the first post makes tarsum 1 and the
                        // badge shows 4.
                        commentMsgTView.setText((commentTotal + tarsum) + "");

                        CommentNewsBean bean1 = new CommentNewsBean();
                        // An 11-character user name keeps its first three characters and the
                        // characters from index 7 on, with "****" in between: "abcdefghijk"
                        // becomes "abc****hijk". Names of any other length are shown unchanged.
                        if (bean.getUSERNAME().length() == 11) {
                            bean1.setUSER_NAME(bean.getUSERNAME().substring(0, 3) + "****" + bean.getUSERNAME().substring(7, bean.getUSERNAME().length()));
                        } else {
                            bean1.setUSER_NAME(bean.getUSERNAME());
                        }
                        bean1.setILIKENUM(0);
                        // The creation time is the device clock at the moment of the reply, not a
                        // server value.
                        long time = System.currentTimeMillis();
                        bean1.setCREATEDATE(time);
                        bean1.setCOMMENTARTICLE_ID(COMMENTARTICLE_ID);

                        bean1.setSCOMMENT(editComment);
                        bean1.setHEADPHOTO(bean.getAVATAR());
                        mCommentAdapter.initOrAdd(bean1);
                        if (mCommentAdapter.getCount() > 0) {
                            id_tv_empty_layout.setVisibility(View.GONE);
                        } else {
                            id_tv_empty_layout.setVisibility(View.VISIBLE);
                        }
                        mCommentAdapter.notifyDataSetChanged();
                        // Scrolls to position 2 so the area near the new comment comes into view.
                        lv.setSelection(2);

                    }
                    if (!is_success) {
                        t.getString("RESULT_MSG");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                showNoNetwork();
            }
        }, url);
    }

    /**
     * 评论点赞
     */
    public void likeCommentArticle(final CommentNewsBean bean) {
        // Sends the comment id and the current user's id. getUserInfo is dereferenced directly, so
        // callers must ensure a logged-in user, as clickZanListener does. The reply only has its
        // status read and does not change the UI.
        String url = Constant.URL_LIKECOMMENTARTICLE;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("COMMENTARTICLE_ID", bean.getCOMMENTARTICLE_ID());
        map.put("USER_ID", getUserInfo().getUSER_ID());
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
            @Override
            public void onResponse(JSONObject t) {
                dissProgressDialog();
                MyLog.out(t.toString());
                try {
                    String code = t.getString("STATUS_CODE");
                    boolean is_success = false;
                    if ("1".equals(code)) {
                        is_success = true;

                    }
                    if (!is_success) {
                        t.getString("RESULT_MSG");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                showNoNetwork();
            }
        }, url);
    }

    /**
     * 最新相关文章
     */
    public void newestArticle(String actId) {
        // Fetches related articles for the list inside headView2. It sends no paging id, and the
        // result goes through initOrAdd on the related-article adapter.
        String url = Constant.URL_NEWESTARTICLE;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ARTICLE_ID", actId);
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
            @Override
            public void onResponse(JSONObject t) {
                MyLog.out(t.toString());
                try {
                    String code = t.getString("STATUS_CODE");
                    boolean is_success = false;

                    if ("1".equals(code)) {
                        is_success = true;
                        String RESULT_DATA = t.getString("RESULT_DATA");
                        Gson gson = new Gson();
                        List<NewArticleBean> mNewArticleBean = gson.fromJson(RESULT_DATA, new TypeToken<List<NewArticleBean>>() {
                        }.getType());
                        mNewArtAdapter.initOrAdd(mNewArticleBean);
                    }
                    if (!is_success) {
                        String message = t.getString("RESULT_MSG");
                        showToastMsg(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                showNoNetwork();
            }
        }, url);
    }

    /**
     * 初始化评论输入弹出窗
     */
    private void initPopWindow() {
        // Inflated without a parent because the view becomes the root of a PopupWindow.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.pop_window_comment_layout, null);
        editText = (EditText) view.findViewById(R.id.id_et_comment);
        editText.addTextChangedListener(textWatcher);
        commentSubmitBtn = (Button) view.findViewById(R.id.id_submit_comment);
        commentSubmitBtn.setOnClickListener(onSubmitClickListener);
        // Overriding dismiss rather than using the listener means every close path (submit
        // success, outside touch, back key) hides the keyboard first.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            public void dismiss() {
                boolean isOpen = isKeyboardShowed(editText);
                if (isOpen) {
                    hideKeyboard(editText);
                }
                super.dismiss();
            }
        };
        // Asking for the input method and resizing lets the popup sit above the soft keyboard
        // instead of being covered by it.
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置弹出窗体可获取焦点
        window.setFocusable(true);
        //设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // A non-null background, here semi-transparent black, lets outside touches and the back
        // key dismiss the popup on older platform versions.
        window.setBackgroundDrawable(dw);
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Fades the dim overlay out over 200 ms, then leaves it INVISIBLE rather than GONE so the
        // layout does not shift.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(200);
                backGroudView.setAnimation(animation);
                backGroudView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 显示评论输入框弹出窗
     */
    private void showPopwindow() {
        // The overlay fades in over 200 ms, mirroring the fade-out in the dismiss listener.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(200);
        backGroudView.setAnimation(animation);
        backGroudView.setVisibility(View.VISIBLE);
        // Anchored to the bottom comment bar and pinned to the bottom of the screen.
        window.showAtLocation((View) findViewById(R.id.id_btn_edit_layout), Gravity.BOTTOM, 0, 0);
        // The keyboard is requested from a global-layout callback so the field is attached and
        // laid out inside the popup first.
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showKeyboard(editText);
            }
        });

    }

    /**
     * The submit button is enabled only for text that is non-blank after trimming; input like "
     * " keeps it grey and disabled.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = editText.getText();
            if (editable == null || TextUtils.isEmpty(editable.toString().trim())) {
                commentSubmitBtn.setBackground(getResources().getDrawable(R.drawable.button_shape_light_grey));
                commentSubmitBtn.setEnabled(false);
            } else {
                commentSubmitBtn.setBackground(getResources().getDrawable(R.drawable.button_shape_light_green));
                commentSubmitBtn.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // When the back key is pressed while the comment popup is open, the keyboard is hidden and
        // the popup closed, and the event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && window.isShowing()) {
            boolean isOpen = isKeyboardShowed(editText);
            if (isOpen) {
                hideKeyboard(editText);
            }
            window.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 弹出软键盘
     */
    public void showKeyboard(View txtSearchKey) {
        if (txtSearchKey != null) {
            InputMethodManager imm = (InputMethodManager) txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(txtSearchKey, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    /**
     * 判断软键盘是否被显示
     */
    public boolean isKeyboardShowed(View view) {
        // isActive(view) reports whether the view is the input method's current target, which is
        // used here as the test for whether the keyboard is up.
        boolean isKeyboardShowing = false;
        if (view == null) {
            return isKeyboardShowing;
        }

        // A null view returns false before the input method service is looked up.
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        isKeyboardShowing = inputManager.isActive(view);
        return isKeyboardShowing;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(View view) {
        if (view != null) {
            // The keyboard is hidden through the view's window token, so the view must be attached
            // for this to take effect.
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so it releases its resources while the
        // activity still exists.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * 点赞监听
     */
    @Override
    public void clickZanListener(CommentNewsBean bean) {
        // Callback from CommentAdapter when a like is tapped: logged-out users are sent to login,
        // and otherwise the like request is sent.
        if (getUserInfo() == null) {
            move2Login();
        } else {
            likeCommentArticle(bean);
        }
    }


    /**
     * Share/favourite menu shown from the title bar. It reads the outer activity's bean, comp_id
     * and popWinShare fields, and its layout_copy item toggles the favourite.
     */
    class PopWinShare extends PopupWindow {

        private View mainView;
        private LinearLayout layoutShare;
        private LinearLayout layoutCopy;
        private ImageView collectionIView;

        public PopWinShare(Activity context, int width, int height, String isCollect) {
            super(context);
            mainView = LayoutInflater.from(context).inflate(R.layout.popwin_share, null);
            layoutShare = (LinearLayout) mainView.findViewById(R.id.layout_share);
            layoutCopy = (LinearLayout) mainView.findViewById(R.id.layout_copy);
            collectionIView = (ImageView) mainView.findViewById(R.id.iv_collection);
            layoutShare.setOnClickListener(onClickListener);
            layoutCopy.setOnClickListener(onClickListener);
            setContentView(mainView);
            setWidth(width);
            setHeight(height);
            // The icon follows the isCollect value passed in at construction, so it does not
            // change while the popup is open.
            if ("1".equals(isCollect)) {
                collectionIView.setImageResource(R.drawable.icon_favo_acrt);
            } else {
                collectionIView.setImageResource(R.drawable.iv_farivate);
            }
            setAnimationStyle(R.style.AnimTools);

            // A fully transparent background lets the popup's own layout set its look.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            setBackgroundDrawable(dw);
        }

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.layout_share:
                        if (bean != null) {
                            String str = Html.fromHtml(bean.getCONTENT()).toString();
                            if (str.length() > 100) {
                                str = str.substring(0, 100);
                            }
                            UmengShareUtil.shareFunction(getActivity(), bean.getSHARE_IMG(), str, bean.getSHARE_URL(), bean.getSUBJECT(), null);
                        }
                        // popWinShare is this instance, since the title-bar handler assigns it
                        // right after construction; the menu closes whether or not sharing ran.
                        popWinShare.dismiss();
                        break;
                    case R.id.layout_copy:
                        // Same comp_id guard as the favourite icon, so nothing is sent before the
                        // detail reply has arrived.
                        if (!TextUtils.isEmpty(comp_id)) {
                            addArticleFavorite(comp_id, art_id + "");
                        }
                        popWinShare.dismiss();

                        break;
                    default:
                        break;
                }
            }
        };
    }
}
