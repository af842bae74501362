/*
 * Shows a user's referral screen: a recommendation code, a QR code image, a paged list of reward
 * rows and a share button. onCreate reads the stored user id and token, shows one loading dialog
 * and starts three tasks. ViewUserTask fills the SHARE_ fields that showShare later hands to the
 * share dialog. ViewUserTask01 renders the first returned jumpPath as a QR image, and
 * MyRewardListTask appends pages of reward rows to a LinearLayout. The reward offset begin is
 * shared between the load-more click, the background request and the failure rollback.
 */
package me.almeza.kandroid.activity.more;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.util.Dateutils;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.QRCodeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends AppCompatActivity {

    @Bind(R.id.backL)
    LinearLayout backL;

    @Bind(R.id.share_btn)
    TextView shareBtn;

    @Bind(R.id.share_qr_img)
    ImageView shareBqImg;

    @Bind(R.id.gold_journal_listViewId)
    LinearLayout goldJournalListViewId;

    @Bind(R.id.loadMore)
    TextView loadMore;

    @Bind(R.id.recommendCode)
    TextView recommendCode;

    /**
     * Login data comes from the "GJB" preferences file; a missing key yields an empty string.
     */
    private SharedPreferences sp;
    private String userId;
    private String token;
    private HkDialogLoading dialogLoading;
    /**
     * Share content starts empty and is overwritten only when ViewUserTask succeeds, so a share
     * opened before then passes empty strings.
     */
    private String SHARE_TITLE = "";
    private String SHARE_IMGURL = "";
    private String SHARE_JUMPPATH = "";
    private String SHARE_DESC = "";


    DecimalFormat df = new DecimalFormat("0.##");
    /**
     * begin is the row offset of the next page request. It is changed only on the UI thread and
     * read by MyRewardListTask when its background request runs.
     */
    int begin = 0;
    int pageSize = 15;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);

        viewOnClick();

        sp = getSharedPreferences("GJB", Context.MODE_PRIVATE);
        userId = sp.getString("userId", "");
        token = sp.getString("token", "");
        // Only the last six characters are shown: an id "ab123456" shows "123456". An id of six or
        // fewer characters leaves the view's layout text unchanged.
        if(userId.length() > 6) {
            recommendCode.setText(userId.substring(userId.length() - 6, userId.length()));
        }
        // One dialog covers all three tasks. MyRewardListTask and ViewUserTask01 both hide it, so
        // it closes when the first of them finishes.
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
        ViewUserTask viewUserTask = new ViewUserTask();
        viewUserTask.execute();
        ViewUserTask01 viewUserTask01 = new ViewUserTask01();
        viewUserTask01.execute();

        MyRewardListTask myRewardListTask = new MyRewardListTask();
        myRewardListTask.execute();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareActivity.this.finish();
            }
        });

        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offset advances before the request, giving 0, 15, 30 and so on, and new rows
                // are appended below the old ones. A failed request takes it back.
                begin += pageSize;
                dialogLoading.show();
                loadMore.setText("加载中..");
                MyRewardListTask myRewardListTask = new MyRewardListTask();
                myRewardListTask.execute();
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
    }

    /**
     * Appends one share_reward_item row per array element below the rows already present, with the
     * amount plus a 元 suffix and createDate as a year-month-day string. A page shorter than
     * pageSize is treated as the last one. With pageSize 15, a page of 9 rows sets 已显示全部 and
     * disables the button. A full page of 15 restores the 加载更多 label, and a following empty page
     * then disables it.
     */
    protected void initListData(JSONArray goldJournalArr) {
        try {
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < goldJournalArr.length(); i++) {
                View view = new View(ShareActivity.this);
                JSONObject jsonObj = (JSONObject) goldJournalArr.get(i);
                view = View.inflate(ShareActivity.this, R.layout.share_reward_item, null);
                TextView txt01 = (TextView) view.findViewById(R.id.txt01);
                TextView txt02 = (TextView) view.findViewById(R.id.txt02);
                txt01.setText(jsonObj.getString("amount")+"元");
                txt02.setText(Dateutils.dateLongToStringYMD(Long.valueOf(jsonObj.getLong("createDate"))));

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 0, 0);
                view.setLayoutParams(lp);
                goldJournalListViewId.addView(view);
            }
            if (goldJournalArr.length() < pageSize) {
                loadMore.setText("已显示全部");
                loadMore.setEnabled(false);
            } else {
                loadMore.setText("加载更多");
            }

        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Requests one page using the current begin and pageSize fields rather than task arguments, so
     * the offset must be set before execute is called.
     */
    class MyRewardListTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected JSONObject doInBackground(String... params) {

            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("method", "/appSpreadBonusController.do?getSpreadBonus");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("begin", String.valueOf(begin));
            paramMap.put("pageSize", String.valueOf(pageSize));
            JSONObject resultMap = HttpRequestUtil.postHandle(paramMap);
            return resultMap;
        }

        @Override
        protected void onPostExecute(final JSONObject resultMap){
            dialogLoading.hide();
            try {
                if (resultMap != null) {
                    // Success returns before the rollback below, so the advanced offset is kept
                    // only for a page that actually loaded. A missing state key throws
                    // JSONException, which also ends in the rollback.
                    if (resultMap.get("state") != null && "1".equals(resultMap.getString("state"))) {
                        JSONArray goldJournalArr = (JSONArray) resultMap.get("spreadBonusList");
                        initListData(goldJournalArr);
                        return;
                    }else {
                        // A missing error key throws JSONException here, skipping the toast but
                        // still reaching the rollback.
                        Toast.makeText(ShareActivity.this, resultMap.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ShareActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A failed load-more gives its offset back, so the next tap asks for the same page.
            if (begin > 0) {
                begin -= pageSize;
                loadMore.setText("加载更多");
            }
        }
    }


    /**
     * Builds the share dialog from the SHARE_ fields as they stand at the moment of the tap. The
     * same jumpPath serves as the title link, the content link and the site address.
     */
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(SHARE_TITLE);
        // titleUrl标题跳转链接
        oks.setTitleUrl(SHARE_JUMPPATH);
        // text是分享文本
        oks.setText(SHARE_DESC);
        // imageUrl是图片的网络地址
        oks.setImageUrl(SHARE_IMGURL);
        // url是分享链接
        oks.setUrl(SHARE_JUMPPATH);
        // comment是对这条分享的评论
        oks.setComment(SHARE_DESC);
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(SHARE_JUMPPATH);

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * The SDK that showShare initialises on each tap is stopped once here, even when no share was
     * opened.
     */
    @Override
    protected void onDestroy() {
        //结束ShareSDK的应用
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    /**
     * Fetches the share content. With an empty userId no request is made, and the null result
     * leaves the SHARE_ fields empty without any message.
     */
    class ViewUserTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = null;
            JSONObject resultMap = null;
            if (userId != null && !"".equals(userId)) {
                paramMap = new HashMap<String, String>();
                paramMap.put("method", "/appHelpController.do?getImgs");
                paramMap.put("userId", userId);
                paramMap.put("type", "3");
                paramMap.put("activityType", "1");
                paramMap.put("dataType", "4");
                resultMap = HttpRequestUtil.postHandle(paramMap);
            }
            return resultMap;
        }

        @Override
        protected void onPostExecute(JSONObject resultMap) {
            super.onPostExecute(resultMap);

            if (resultMap != null) {
                try {
                    if (resultMap.get("state") != null && "1".equals(resultMap.getString("state"))) {
                        initShareContent(resultMap);
                    } else if (resultMap.get("state") != null && "0".equals(resultMap.getString("state"))) {
                        Toast.makeText(ShareActivity.this, resultMap.getString("error"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the item whose jumpPath becomes the QR code. It differs from ViewUserTask only in
     * its type value and in sending no activityType.
     */
    class ViewUserTask01 extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = null;
            JSONObject resultMap = null;
            if (userId != null && !"".equals(userId)) {
                paramMap = new HashMap<String, String>();
                paramMap.put("method", "/appHelpController.do?getImgs");
                paramMap.put("userId", userId);
                paramMap.put("type", "4");
                paramMap.put("dataType", "4");
                resultMap = HttpRequestUtil.postHandle(paramMap);
            }
            return resultMap;
        }

        @Override
        protected void onPostExecute(final JSONObject resultMap) {
            super.onPostExecute(resultMap);
            if (resultMap != null) {
                try {
                    if (resultMap.get("state") != null && "1".equals(resultMap.getString("state"))) {
                        JSONArray jsonArray = (JSONArray) resultMap.get("list");
                        // JSONArray.get throws JSONException on an empty list, which skips the QR
                        // work but still reaches the dialog hide below.
                        final JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                        if (jsonObject != null) {
                            // The path includes the current time in milliseconds, so each load
                            // writes a new file rather than overwriting an earlier one.
                            final String filePath = getFileRoot(ShareActivity.this) + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
                            // 在后台线程根据跳转链接生成带logo的二维码图片，成功后显示
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String content = jsonObject.getString("jumpPath");
                                        // The image is encoded at 1600 by 1600 pixels with the
                                        // qr_logo drawable as its logo, written to filePath, and
                                        // reported as a boolean.
                                        int widthPix = 1600;
                                        int heightPix = 1600;
                                        Bitmap logoBitmap = BitmapFactory.decodeResource(ShareActivity.this.getResources(), R.drawable.qr_logo);
                                        boolean result = QRCodeUtil.createQRImage(content, widthPix, heightPix, logoBitmap, filePath);
                                        if (result) {
                                            // Views may only be touched on the UI thread, so the
                                            // saved file is decoded and shown there. When creation
                                            // returns false, the image view keeps its previous
                                            // content.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                                                    shareBqImg.setImageBitmap(bitmap);
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.getStackTrace();
                                    }
                                }
                            }).start();
                        }
                    } else if (resultMap.get("state") != null && "0".equals(resultMap.getString("state"))) {
                        Toast.makeText(ShareActivity.this, resultMap.getString("error"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs for every outcome, including a null result or a failed parse, without waiting
            // for the QR thread.
            dialogLoading.hide();
        }
    }


    /**
     * Prefers the app-specific external files directory when storage is mounted. It falls back to
     * internal storage if storage is not mounted or getExternalFilesDir returns null.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Copies title, imgUrl, jumpPath and desc from the first list item, in that order. getString
     * throws on a missing key, so fields set before the missing one keep their new values and the
     * rest keep their previous ones.
     */
    protected void initShareContent(JSONObject resultMap) {
        try {
            JSONArray jsonArray = (JSONArray) resultMap.get("list");
            JSONObject jsonObject = (JSONObject) jsonArray.get(0);
            if (jsonObject != null) {
                SHARE_TITLE = jsonObject.getString("title");
                SHARE_IMGURL = jsonObject.getString("imgUrl");
                SHARE_JUMPPATH = jsonObject.getString("jumpPath");
                SHARE_DESC = jsonObject.getString("desc");
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }
    }
}
