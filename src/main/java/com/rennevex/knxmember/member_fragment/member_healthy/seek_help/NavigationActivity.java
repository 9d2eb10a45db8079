/*
 * Shows a hospital's location on a Baidu map and passes driving directions to an installed Baidu,
 * Amap or Tencent map app. onCreate reads latitude, longitude, name and address from the launching
 * Intent, centers the map on that point and stores the destination in mEnd, which every dialog
 * option reads. Tapping the jump icon opens a bottom dialog. Each option first checks that its
 * package is installed, then builds a scheme URI from the string constants below. Amap and Tencent
 * receive a converted copy of the destination, while Baidu receives mEnd's coordinates unchanged.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.seek_help;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.LocationBean;
import com.rennevex.knxmember.utils.LocationUtils;
import com.rennevex.knxmember.utils.Utils;

import java.math.BigDecimal;
import java.util.List;

public class NavigationActivity extends Activity {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView hospital_name,hospital_address;
    private boolean isCanUpdateMap=true;
    private String latitude,longitude,hospital_Name,hospital_Address;
    private LocationBean mLocationBean;
    private ImageView hospital_jump;
    /**
     * Destination as received from the Intent. The dialog options read it but never modify it,
     * because the conversions work on copies.
     */
    private LocationUtils mEnd;

    private List<PoiInfo> aroundPoiList;
    private BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;//定位图层当前模式


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(NavigationActivity.this,true,R.color.new_title_color);
        // Runs before setContentView so the map SDK is ready when the layout's MapView is created.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_navigation);
        hospital_name = (TextView)findViewById(R.id.hospital_name);
        hospital_address = (TextView)findViewById(R.id.hospital_address);
        hospital_jump = (ImageView)findViewById(R.id.hospital_jump);
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The latitude and longitude extras must be numeric strings. initView and mEnd's
        // construction both parse them, and a null or non-numeric value throws and stops onCreate.
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        hospital_Name = getIntent().getStringExtra("hospital_name");
        hospital_Address = getIntent().getStringExtra("hospital_address");
        hospital_name.setText(hospital_Name);
        hospital_address.setText(hospital_Address);
        hospital_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hospital_Jump(latitude,longitude);
            }
        });
        initView();
        // LocationUtils takes longitude before latitude, the reverse of LatLng's argument order.
        mEnd = new LocationUtils(Double.parseDouble(longitude),Double.parseDouble(latitude),hospital_Name);
    }

    /**
     * A MapView needs its host's lifecycle callbacks, so onResume, onPause and onDestroy each
     * forward to it to keep rendering in step with the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    private void initView(){
        mMapView = (MapView) findViewById(R.id.mMapView);
        BaiduMap baiduMap = mMapView.getMap();

        // The map center is parsed as float, while mEnd parses the same strings as double.
        LatLng point = new LatLng(Float.parseFloat(latitude), Float.parseFloat(longitude));
        //构建地图状态
        MapStatus mapStatus = new MapStatus.Builder()
                .target(point)
                .zoom(18)    //放大比例
                .build();
        // Wrapping the status in an update lets setMapStatus move the camera straight to the
        // hospital point at zoom 18.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);

    }

    private void hospital_Jump(String latitude,String longitude) {
        // Inflated with no parent because the Dialog supplies the window that hosts this view.
        View inflate = LayoutInflater.from(this).inflate(R.layout.hospital_jump, null);

        RelativeLayout BaiduMap = (RelativeLayout) inflate.findViewById(R.id.BaiduMap);//百度地图
        RelativeLayout GaoDe = (RelativeLayout) inflate.findViewById(R.id.GaoDe);//高德地图
        RelativeLayout TengXun = (RelativeLayout) inflate.findViewById(R.id.TengXun);//腾讯地图

        //创建Dialog对象
        final Dialog dialog = new Dialog(NavigationActivity.this, R.style.common_dialog);

        dialog.setContentView(inflate);

        dialog.show();

        // One listener serves all three rows and picks the target app by the clicked view's id.
        // Each branch dismisses the dialog whether or not an app was launched.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                switch (v.getId()){
                    case R.id.BaiduMap://百度
                        if (checkMapAppsIsExist(NavigationActivity.this,BAIDU_PKG)){
                            intent.setData(Uri.parse(BAIDU_HEAD + BAIDU_DESTINATION + mEnd.getLatitude() + "," + mEnd.getLongitude() +  BAIDU_MODE ));
                            startActivity(intent);
                        }else {
                            Toast.makeText(NavigationActivity.this,"百度地图未安装",Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                        break;
                    case R.id.GaoDe://高德
                        Log.e("------------","-----------1");
                        if (checkMapAppsIsExist(NavigationActivity.this,GAODE_PKG)){
                            // 转换副本，避免重复转换终点坐标
                            LocationUtils gaodeEnd = new LocationUtils(mEnd.getLongitude(), mEnd.getLatitude(), mEnd.getName());
                            // Overwrites the copy's latitude and longitude in place before they
                            // are read into the URI.
                            BD09ToGCJ02(gaodeEnd);
                            intent.setAction(Intent.ACTION_VIEW);
                            // Binding the package limits resolution to the Amap app, so no chooser
                            // lists other handlers.
                            intent.setPackage(GAODE_PKG);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse(GAODE_HEAD + GAODE_DLAT + gaodeEnd.getLatitude() + GAODE_DLON + gaodeEnd.getLongitude()
                                    + GAODE_DNAME + gaodeEnd.getName()  + GAODE_MODE));

                            startActivity(intent);
                        }else {
                            Toast.makeText(NavigationActivity.this,"高德地图未安装",Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                        break;
                    case R.id.TengXun://腾讯
                        Log.e("------------","-----------2");
                        if (checkMapAppsIsExist(NavigationActivity.this,TX_PKG)){
                            // 转换副本，避免重复转换终点坐标
                            LocationUtils txEnd = new LocationUtils(mEnd.getLongitude(), mEnd.getLatitude(), mEnd.getName());
                            BD09ToGCJ02(txEnd);
                            // Tencent takes the destination name before its coordinates, and
                            // tocoord is written as latitude,longitude.
                            intent.setData(Uri.parse(TX_HEAD + TX_TO + txEnd.getName() + TX_TOCOORD + txEnd.getLatitude() + "," + txEnd.getLongitude()  + TX_END));
                            startActivity(intent);
                        }else{
                            Toast.makeText(NavigationActivity.this,"腾讯地图未安装",Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                        break;
                }
            }
        };
        BaiduMap.setOnClickListener(listener);
        GaoDe.setOnClickListener(listener);
        TengXun.setOnClickListener(listener);

        Window window = dialog.getWindow();

        //把DecorView的默认padding取消,这样我们设置的宽度才能填充全屏
        View decorView = window.getDecorView();
        decorView.setPadding(0,0,0,0);

        //获得window的属性
        WindowManager.LayoutParams params = window.getAttributes();

        //设置宽度全屏要求
        params.width = -1;
        // A width of -1 equals MATCH_PARENT. With BOTTOM gravity the dialog spans the screen width
        // along the bottom edge.
        params.gravity= Gravity.BOTTOM;

        //将属性设置给Window;
        window.setAttributes(params);
    }


    /**
     * 检测是否安装该地图应用
     * @param packageName 地图应用包名
     */
    public boolean checkMapAppsIsExist(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws when the package is absent. The catch turns any exception into
            // null, so the method returns true only when the lookup succeeds. Flag 0 requests no
            // extra package detail.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
            packageInfo = null;
        }

        return packageInfo != null;
    }

    /**
     * URI fragments are concatenated in the listener. Each HEAD already holds the '?' and a first
     * parameter, so every following fragment begins with '&'.
     */
    private static final String  BAIDU_HEAD = "baidumap://map/direction?region=0";
    private static final String  BAIDU_DESTINATION = "&destination=";
    private static final String  BAIDU_ORIGIN = "&origin=";
    private static final String  BAIDU_NAME = "&name=";
    private static final String  BAIDU_MODE = "&mode=driving";
    private static final String  BAIDU_PKG = "com.baidu.BaiduMap";

    /**
     * Amap expects the destination as separate dlat and dlon values followed by dname, with
     * GAODE_MODE appended last.
     */
    private static final String  GAODE_HEAD = "androidamap://route?sourceApplication=BaiduNavi";
    private static final String  GAODE_SLAT = "&slat=";//路线起点坐标，要求slat、slon参数同时存在
    private static final String  GAODE_SLON = "&slon=";
    private static final String  GAODE_DLAT = "&dlat=";//路线终点坐标，要求dlat、dlon参数同时存在
    private static final String  GAODE_DLON = "&dlon=";
    private static final String  GAODE_SNAME = "&sname=";//起点名称
    private static final String  GAODE_DNAME = "&dname=";//终点名称
    private static final String  GAODE_MODE = "&dev=0&t=2";
    private static final String  GAODE_PKG = "com.autonavi.minimap";

    /**
     * Tencent's route plan takes the destination as to and tocoord, and TX_END closes the query.
     */
    private static final String  TX_HEAD = "qqmap://map/routeplan?type=drive";
    private static final String  TX_FROMCOORD = "&fromcoord=";
    private static final String  TX_FROM = "&from=";
    private static final String  TX_TOCOORD = "&tocoord=";
    private static final String  TX_TO = "&to=";
    private static final String  TX_END = "&policy=1&referer=myapp";
    private static final String  TX_PKG = "com.tencent.map";


    /**
     * 百度经纬度坐标转国测局坐标，供高德、腾讯地图使用
     */
    public void BD09ToGCJ02(LocationUtils baiduLocation){
        // Mutates the argument rather than returning a new value, which is why both callers pass a
        // fresh copy of mEnd.
        LatLng latLng = new LatLng(baiduLocation.getLatitude(), baiduLocation.getLongitude());
        LatLng des = convertBaiduToGPS(latLng);
        baiduLocation.setLatitude(des.latitude);
        baiduLocation.setLongitude(des.longitude);
    }

    /**
     * The converter here runs only in the GPS-to-Baidu direction. The method feeds the source
     * through that forward conversion, measures the shift it adds, then applies that shift in
     * reverse.
     */
    public static LatLng convertBaiduToGPS(LatLng sourceLatLng) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();
        // 反向偏移：用正向转换的偏移量近似求逆
        double dLat = sourceLatLng.latitude * 2 - desLatLng.latitude;
        double dLon = sourceLatLng.longitude * 2 - desLatLng.longitude;
        // The doubles are rounded half-up to six decimal places, so 29.9940004 becomes 29.994000
        // before the LatLng is built.
        BigDecimal decimalLat = new BigDecimal(dLat);
        decimalLat = decimalLat.setScale(6, BigDecimal.ROUND_HALF_UP);
        BigDecimal decimalLon = new BigDecimal(dLon);
        decimalLon = decimalLon.setScale(6, BigDecimal.ROUND_HALF_UP);
        return new LatLng(decimalLat.doubleValue(), decimalLon.doubleValue());
    }

}
