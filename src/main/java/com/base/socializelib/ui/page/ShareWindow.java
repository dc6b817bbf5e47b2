/*
 * An Activity that shows the share panel and sends the user's choice to the matching share
 * handler. setShareWindow must be called before launch, because onCreate reads the panel, the
 * items, the param, the config and the listener from static fields. onCreate and
 * onConfigurationChanged load the layout for the current orientation, then run initView to bind
 * views and titles and initData to fill them. initData shows the first DYNAMIC item in its own
 * row, wires the cancel actions and calls initHorizontalScrollView, which adds one tile for each
 * other item. Each tap finishes the window first and then starts the share. isFinish lets
 * onDestroy report a cancel when no tap chose an outcome.
 */
package com.base.socializelib.ui.page;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.socializelib.Bean.ShareItem;
import com.base.socializelib.SocializeAPI;
import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.data.SocializeData;
import com.base.socializelib.download.IImageDownloader;
import com.base.socializelib.handler.IShareHandler;
import com.base.socializelib.handler.ShareTransitHandler;
import com.base.socializelib.handler.dynamic.DynamicHandler;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.SharePanel;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.utils.BitmapUtil;
import com.base.socializelib.utils.ResourceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：分享页面
 */
public class ShareWindow extends Activity {

    /**
     * Shared by every instance and replaced only through setShareWindow; it starts empty, so
     * initData adds nothing if it was never set.
     */
    private static List<ShareItem> mshareItemList = new ArrayList<>();          //分享内容列表
    private static BaseShareParam mBaseShareParam;                              //分享参数
    private static ShareLisener mlistener;                                      //分享回调
    private static SocializeConfig socializeConfig;                             //配置信息
    private static SharePanel msharePanel;                                      //自定义分享面板
    private LinearLayout socialize_content_ll;
    private Button cancle_bt;
    private TextView share_title;
    private LinearLayout shareItemLayout;
    private LinearLayout dynmicLayout;
    private View bg;
    private HorizontalScrollView share_horizontalScrollView;
    private View line;
   /**
    * Stays true until a tap picks an outcome; onDestroy then reports a cancel with code 201, which
    * covers closes such as the back key.
    */
   private boolean isFinish =true;

    /**
     * The values stay in place after the window closes, until the next call replaces them.
     */
    public static void setShareWindow(SocializeConfig config, List<ShareItem> shareItemList, SharePanel sharePanel, BaseShareParam baseShareParam, ShareLisener shareLisener) {
        mshareItemList = shareItemList;
        mBaseShareParam = baseShareParam;
        mlistener = shareLisener;
        socializeConfig = config;
        msharePanel = sharePanel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the "_l" and the "_p" layout must contain every id that initView looks up.
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setContentView(ResourceUtil.getLayoutId(SocializeAPI.getContext(), "socialize_share_layout_l"));

        }else {
            setContentView(ResourceUtil.getLayoutId(SocializeAPI.getContext(), "socialize_share_layout_p"));
        }

        initView();
        initData();
    }

    private void initView() {
        // Ids are looked up by resource name at runtime through ResourceUtil, not through
        // generated R constants.
        socialize_content_ll = findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_content_ll"));
        share_title = findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_share_title"));
        cancle_bt = findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_share_cancle"));
        bg = findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_bg"));
        line = findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_line"));
        shareItemLayout = findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_share_hsv"));
        share_horizontalScrollView = findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_share_scorollView"));
        dynmicLayout = findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_dynamic_id"));
        // If the panel's title is null or empty, the text from the layout is kept.
        if (!TextUtils.isEmpty(msharePanel.getPageCancleTitle())) {
            cancle_bt.setText(msharePanel.getPageCancleTitle());
        }
        if (!TextUtils.isEmpty(msharePanel.getPageTitle())) {
            share_title.setText(msharePanel.getPageTitle());
        }
        // This page-view event is sent on every call, so a configuration change sends it again.
        SocializeData.trackData("pageView", "panel", "share", null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // setContentView replaces every view, so initView and initData must run again to rebind
        // listeners and tiles. The orientation is read from the current resources rather than from
        // newConfig.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(ResourceUtil.getLayoutId(SocializeAPI.getContext(), "socialize_share_layout_l"));
        } else {
            setContentView(ResourceUtil.getLayoutId(SocializeAPI.getContext(), "socialize_share_layout_p"));
        }
        initView();
        initData();
        super.onConfigurationChanged(newConfig);
    }

    private void initData() {
        // Only the first DYNAMIC item gets the dedicated row, because of the break. For example,
        // [WEIXIN, DYNAMIC] shows the dynamic row plus a WEIXIN tile, while [DYNAMIC] alone hides
        // the scroll view and the divider.
        if (!mshareItemList.isEmpty()) {
            for (int i =0;i<mshareItemList.size();i++) {
                if (mshareItemList.get(i).getType().equals("DYNAMIC")) {
                    dynmicLayout.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    ImageView icon = dynmicLayout.findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_shareboard_image"));
                    TextView platform = dynmicLayout.findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_shareboard_pltform_name"));
                    // A directory path for each type, used by the download as its target and read
                    // again as the fallback when the download fails.
                    String cachFilePath = getDefaultImageCacheFile(this, mshareItemList.get(i).getType());
                    downLoadIconImage(mshareItemList.get(i).getType(),socializeConfig, this, mshareItemList.get(i).getBitmap(), cachFilePath, icon);
                    platform.setText(mshareItemList.get(i).getTextContent());

                    // A size of 1 means the DYNAMIC item is the only entry, which leaves the
                    // scroll view with no tiles to show.
                    if (mshareItemList.size() == 1) {
                        share_horizontalScrollView.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }

        cancle_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before finish() so that onDestroy does not report a second cancel.
                isFinish =false;
                SocializeData.trackData("click", "cancel", "share", null);
                // A cancel is reported with an empty media name and code 201.
                mlistener.onCancel("", 201);
                finish();
            }
        });

        // A tap on the background view cancels the same way as the button, but sends no click
        // event.
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFinish =false;
                mlistener.onCancel("", 201);
                finish();
            }
        });

        dynmicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map= new HashMap<>();
                // Dynamic sharing is tracked as type "6"; the tiles use "1" to "5".
                map.put("type","6");
                SocializeData.trackData("click","share","share", map);
                isFinish =false;
                // The window closes before the share starts. The handler runs on
                // SocializeAPI.getContext(), which must be an Activity or the cast throws.
                finish();
                DynamicHandler dynamicHandler = new  DynamicHandler((Activity) SocializeAPI.getContext(), socializeConfig);
                dynamicHandler.shareDynamic((Activity) SocializeAPI.getContext(), mBaseShareParam, mlistener);
            }
        });

        initHorizontalScrollView();
    }


    private void initHorizontalScrollView() {
        // The old tiles are removed first, so rebinding after a configuration change does not add
        // them twice.
        shareItemLayout.removeAllViews();
        for (final ShareItem item : mshareItemList) {
            // DYNAMIC items are shown in dynmicLayout instead of as tiles.
            if (item.getType().equals("DYNAMIC")) {
                continue;
            }
            View view = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(SocializeAPI.getContext(), "socialize_share_item"), null);
            ImageView icon = view.findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_shareboard_image"));
            TextView platform = view.findViewById(ResourceUtil.getId(SocializeAPI.getContext(), "socialize_shareboard_pltform_name"));
            String cachFilePath = getDefaultImageCacheFile(this, item.getType());
            downLoadIconImage(item.getType(),socializeConfig, this, item.getBitmap(), cachFilePath, icon);
            platform.setText(item.getTextContent());
            shareItemLayout.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  Map<String, String> map = new HashMap();
                  isFinish =false;
                  finish();
                  if (!TextUtils.isEmpty(item.getType())){
                      if (item.getType().equals("DYNAMIC")) {
                          map.put("type","6");
                          SocializeData.trackData("click","share","share", map);
                          DynamicHandler dynamicHandler = new  DynamicHandler((Activity) SocializeAPI.getContext(), socializeConfig);
                          dynamicHandler.shareDynamic((Activity)SocializeAPI.getContext(), mBaseShareParam, mlistener);
                      } else {
                          // Click tracking types are WEIXIN 1, WEIXIN_CIRCL 2, QQ 3, QZONE 4 and
                          // SINA 5; any other type sends no event but is still shared.
                          switch (item.getType()){
                              case "WEIXIN":
                                  map.put("type","1");
                                  SocializeData.trackData("click","share","share", map);
                                  break;
                              case "WEIXIN_CIRCL":
                                  map.put("type","2");
                                  SocializeData.trackData("click","share","share", map);
                                  break;
                              case "QQ":
                                  map.put("type","3");
                                  SocializeData.trackData("click","share","share", map);
                                  break;
                              case "QZONE":
                                  map.put("type","4");
                                  SocializeData.trackData("click","share","share", map);
                                  break;
                              case "SINA":
                                  map.put("type","5");
                                  SocializeData.trackData("click","share","share", map);
                                  break;
                              default:
                                  break;
                          }

                          // Each tap builds a new handler for the tapped media type; an exception
                          // from share() reaches the listener as an error.
                          IShareHandler shareHandler = new ShareTransitHandler((Activity) SocializeAPI.getContext(), SocializeAPI.msocializeconfig, item.getType());
                          try {
                              // With a null share param nothing is shared or reported, and
                              // onDestroy stays silent because isFinish is already false.
                              if (mBaseShareParam != null) {
                                  shareHandler.share(shareHandler, mBaseShareParam, mlistener);
                              }

                          } catch (Exception e) {
                              mlistener.onError(item.getType(), 202, e.getMessage());
                          }
                      }
                  }

                }
            });
        }
    }


    private void downLoadIconImage(final String type, SocializeConfig socializeConfig, Context context, String imageUrl, final String cachFilePath, final ImageView imageView) {
        // Without a config or a context, the icon keeps whatever the layout shows.
        if (socializeConfig == null || context == null) {
            return;
        }
        socializeConfig.getImageDownloader().download(context, imageUrl, cachFilePath, new IImageDownloader.OnImageDownloadListener() {
            @Override
            public void onStart() {
                Log.e("dynmicLayout===", "type==" + type);
                // The built-in platform icon shows as a placeholder until the download ends.
                setDefaultImage(type, imageView);
            }

            @Override
            public void onSuccess(String filePath) {
                // The downloaded file is decoded through BitmapUtil.decodeFile with 44 by 44 as
                // its size arguments.
                Bitmap bitmap = BitmapUtil.decodeFile(filePath, 44, 44);
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onFailed(String errorMsg) {
                // On failure, a file left at the cache path by an earlier download is used; if
                // none decodes, the built-in icon is shown.
                Bitmap bitmap = BitmapUtil.decodeFile(cachFilePath, 44, 44);
                if (bitmap == null) {
                    setDefaultImage(type, imageView);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    private void setDefaultImage(String type, ImageView imageView) {
        // For a type not listed here, the ImageView is left unchanged.
        switch (type) {
            case "SINA":
                imageView.setImageBitmap(BitmapFactory.decodeResource(SocializeAPI.getContext().getResources(), ResourceUtil.getDrawableId(SocializeAPI.getContext(), "sina")));
                break;
            case "WEIXIN":
                imageView.setImageBitmap(BitmapFactory.decodeResource(SocializeAPI.getContext().getResources(), ResourceUtil.getDrawableId(SocializeAPI.getContext(), "wechat")));
                break;
            case "WEIXIN_CIRCL":
                imageView.setImageBitmap(BitmapFactory.decodeResource(SocializeAPI.getContext().getResources(), ResourceUtil.getDrawableId(SocializeAPI.getContext(), "wxcircle")));
                break;
            case "QQ":
                imageView.setImageBitmap(BitmapFactory.decodeResource(SocializeAPI.getContext().getResources(), ResourceUtil.getDrawableId(SocializeAPI.getContext(), "qq")));
                break;
            case "QZONE":
                imageView.setImageBitmap(BitmapFactory.decodeResource(SocializeAPI.getContext().getResources(), ResourceUtil.getDrawableId(SocializeAPI.getContext(), "qzone")));
                break;
            case "DYNAMIC":
                imageView.setImageBitmap(BitmapFactory.decodeResource(SocializeAPI.getContext().getResources(), ResourceUtil.getDrawableId(SocializeAPI.getContext(), "dt")));
                break;
        }
    }


    private String getDefaultImageCacheFile(Context context, String type) {
        String cacheFilePath = null;
        // The external cache dir is preferred, then the external Pictures dir; if both are null,
        // the method returns null.
        File imageCacheDir = context.getExternalCacheDir();
        if (imageCacheDir == null) {
            imageCacheDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (imageCacheDir != null) {
            // For example, type "QQ" gives "<cacheDir>/QQ/". The trailing separator marks a
            // directory, and a directory that already exists leaves mkdirs harmless.
            cacheFilePath = imageCacheDir.getAbsolutePath() + File.separator+type+File.separator;
            File dir = new File(cacheFilePath);
            dir.mkdirs();
        }
        return cacheFilePath;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports a cancel only when the window is destroyed without a tap having cleared
        // isFinish.
        if (isFinish){
            mlistener.onCancel("", 201);
        }
    }
}
