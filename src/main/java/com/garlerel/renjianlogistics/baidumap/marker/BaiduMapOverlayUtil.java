/*
 * Static helpers that build marker, polyline and arc options and add them to a BaiduMap, returning
 * the Marker only where a caller may need to move it later. getPoint computes a bend point for the
 * i-th arc between two coordinates, which suits drawArc's center argument because drawArc passes
 * it as the middle of its three points. Even and odd i land on opposite sides of the straight
 * line, and higher i bends further. rotateBitmap does not touch the map and prepares a bitmap
 * before it is used as an icon.
 */
package com.garlerel.renjianlogistics.baidumap.marker;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.baidu.mapapi.map.ArcOptions;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.baidumap.BMapLog;

import java.util.Arrays;
import java.util.List;

public class BaiduMapOverlayUtil {
	
	/**添加可拖动的Marker//*/
	 public static void addDragMarkerOverlay(BaiduMap bMap,double latitude, double longitude) {
         MarkerOptions ooA = new MarkerOptions();
 				ooA.position(new LatLng(latitude, longitude));
 				ooA.icon(new BitmapDescriptorFactory().fromResource(R.drawable.icon_gcoding));
 				// Unlike addCarOverlayOne and addLocation, the created Marker is not returned, so
 				// the caller keeps no handle to it.
 				ooA.draggable(true);
 				bMap.addOverlay(ooA);
	}
	 
	/**添加mark点//*/
	public static void addMarkerOverlay(BaiduMap bMap,double latitude,double longitude,int icon){
			MarkerOptions ooA = new MarkerOptions();
			ooA.position(new LatLng(latitude, longitude));
			ooA.icon(new BitmapDescriptorFactory().fromResource(icon));
			ooA.draggable(false);
			bMap.addOverlay(ooA);
	}
	
	/**添加多个覆盖物，图标按顺序对应，图标不够时使用最后一个图标//*/
	public static void addCustomOverlay(BaiduMap baiduMap,List<LatLng> points, int[] iconIDs){
		for (int i = 0; i < points.size(); i++) {
			// Despite its name, index holds a drawable resource ID. With 5 points and 3 icons,
			// points 3 and 4 both reuse iconIDs[2]. An empty iconIDs throws
			// ArrayIndexOutOfBoundsException as soon as points is non-empty.
			int index = i < iconIDs.length ? iconIDs[i] : iconIDs[iconIDs.length - 1];
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(index);
			OverlayOptions option = new MarkerOptions().position(points.get(i)).icon(bitmap);
			baiduMap.addOverlay(option);
		}
	}
	
	/**添加运输 车辆的覆盖物图标  得到当前的Marker//*/
	public static Marker addCarOverlayOne(BaiduMap baiduMap, double latitude, double longitude, int iconID){
		LatLng ll = new LatLng(latitude, longitude);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(iconID);
		// The icon is drawn turned by -90 degrees.
		OverlayOptions option = new MarkerOptions().position(ll).icon(bitmap).rotate(-90);
		// The cast holds because marker options produce a Marker overlay.
		Marker marker = (Marker) baiduMap.addOverlay(option);
		return marker;
	}
	
	/**添加不动的点//*/
	public static Marker addLocation(BaiduMap baiduMap, double latitude, double longitude, int iconID){
		LatLng ll = new LatLng(latitude, longitude);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(iconID);
		OverlayOptions option = new MarkerOptions().position(ll).icon(bitmap);
		Marker marker = (Marker) baiduMap.addOverlay(option);
		return marker;
	}
	
	/**画线  需要的参数有  点   线的颜色  线的宽度//*/
	public static void drawLine(BaiduMap baiduMap, LatLng[] pts, int color, int width) {
		//只有两个点时才画线
		if (pts.length == 2) {
			PolylineOptions polylineOptions = new PolylineOptions();
			polylineOptions.color(color);
			polylineOptions.width(width);
			polylineOptions.points(Arrays.asList(pts));
			baiduMap.addOverlay(polylineOptions);
		}
	}
	
	/**画弧线//*/
	public static void drawArc(BaiduMap baiduMap, LatLng st, LatLng end, LatLng center, int color, int width){
		//设置弧线的三个点、颜色和宽度
		OverlayOptions ooArc = new ArcOptions().points(st, center, end).color(color).width(width);
		 baiduMap.addOverlay(ooArc);
	}
	
	/**获取起点和终点之间第i条圆弧上的中间点坐标，偶数和奇数分别位于连线的两侧//*/
	public static LatLng getPoint(LatLng startPoint, LatLng desPoint, int i){
		BMapLog.i("开始点的经度为  " + startPoint.longitude + " 结束点的经度为 " + desPoint.longitude);
		BMapLog.i("开始点的纬度为  " + startPoint.latitude + " 结束点的纬度为 " + desPoint.latitude);
		double X = 0, Y = 0;
		// Even i uses 180-(i/2)*20 and odd i uses 180-((i+1)/2)*20, so i=0 gives 180, i=1 and i=2
		// both give 160, and i=3 and i=4 give 140.
		double angle = 20;//定义一个角度  为20度
		if(i % 2 == 0){//每两条弧线共用同一个角度
			angle = 180 - (i / 2) * angle;
		}else{
			angle = 180 - ((i + 1) / 2) * angle;
		}
		double Yl = StrictMath.pow((startPoint.latitude - desPoint.latitude), 2);
		double Xl = StrictMath.pow((startPoint.longitude - desPoint.longitude), 2);
		// Half the chord length, treating longitude and latitude as flat x and y degree units.
		double lenth = StrictMath.sqrt(Xl + Yl) / 2;
		
		double middleY = (startPoint.latitude + desPoint.latitude) / 2;//Y轴的中心点
		double middleX = (startPoint.longitude + desPoint.longitude) / 2;//X轴的中心点
		
		// Cosine and sine of the chord's direction. Two identical points make both 0/0, which is
		// NaN.
		double cosX = StrictMath.abs(startPoint.longitude - desPoint.longitude) / (2 * lenth);//余弦
		double sinY = StrictMath.abs(startPoint.latitude - desPoint.latitude) / (2 * lenth);//正弦
		
		// ang shrinks to 0 when angle is 180 (i=0) and is 10 when angle is 160 (i=1 or 2).
		double ang = (180 - angle) / 2;
		BMapLog.i("圆心角的一半为  ang= " + ang);//记录下的是圆心角的一半,例如圆心角是90度,记录的是45度
		
		double d = (180 - ang) / 2;
		double ang2 = ang / 2;
		
		// Because ang2 is 0 for i=0, SquareEdge is 0 and arc 0's point is the plain midpoint.
		// Example: start (lat 0, lon 0) and end (lat 0, lon 2) give lenth 1. For i=1, ang2 is 5,
		// so SquareEdge is tan(5°), about 0.0875, and the same-latitude branch returns (lat 0, lon
		// 1.0875).
		double SquareEdge = lenth * StrictMath.tan(Math.PI * ang2 / 180);//与该直角三角形的另外一条边长
		
		BMapLog.i("另一个直角为    ang2= " + ang2 + " 此角所对应的正切值为 " + StrictMath.tan(Math.PI * ang2 / 180));
		double offsetX = 0, offsetY = 0;
		// With a zero longitude or latitude difference, the sign test below would divide by zero,
		// so these cases shift only one axis.
		if(startPoint.longitude == desPoint.longitude || startPoint.latitude == desPoint.latitude){//经度或纬度相同时单独处理
			 if(startPoint.longitude == desPoint.longitude){
				 offsetX = 0;
				 offsetY = SquareEdge;
				 if(i % 2 == 0){//如果为偶数，则Y轴减去偏移量
					 X = middleX;
					 Y = middleY - offsetY;
				 }else{//如果为奇数，则Y轴加上偏移量
					 X = middleX;
					 Y = middleY + offsetY;
				 }
			 }else if(startPoint.latitude == desPoint.latitude){
				 offsetX = SquareEdge;
				 offsetY = 0;
				 if(i % 2 == 0){//如果为偶数  则在X轴上  减去偏移量
					 X= middleX - offsetX;
					 Y = middleY;
				 }else{//如果为奇数  则在X轴上  加上偏移量
					 X= middleX + offsetX;
					 Y = middleY;
				 }
			 }
		}else{
			 // Pairing sinY with X and cosX with Y makes (offsetX, offsetY) perpendicular to the
			 // chord, with length SquareEdge.
			 offsetX = SquareEdge * sinY;
             offsetY = SquareEdge * cosX;
			
                  
			 // Negative when the longitude and latitude differences have the same sign; this
			 // picks which perpendicular puts even arcs on one side and odd arcs on the other.
			 if((-(startPoint.longitude - desPoint.longitude) / (startPoint.latitude - desPoint.latitude)) < 0){
				 if(i % 2 == 0){
                     X = middleX - offsetX;
                     Y = middleY + offsetY;
             }else{
                     X = middleX + offsetX;
                     Y = middleY - offsetY;
                 
             }
			 }else{
				 if (i % 2 == 0) {
                     X = middleX + offsetX;
                     Y = middleY + offsetY;
             } else {
                     X = middleX - offsetX;
                     Y = middleY - offsetY;
           }
			 }
		}
		BMapLog.i("正弦： " +  sinY + " 余弦： " + cosX + " 另外一条直角边长为：" + SquareEdge + "  length= " + lenth);
		BMapLog.i("X轴的中点为： " + (int)middleX + " Y轴的中点为： " + (int)middleY);
        BMapLog.i("X轴的偏移量为： " + (int)offsetX + " Y轴的偏移量为： " +(int)offsetY);
        BMapLog.i("  X= " + (int)X + " Y= " + (int)Y);
         // LatLng takes latitude first, so Y comes before X. The (int) casts in the logs above
         // affect only the logged text.
         return new LatLng(Y, X);
	}
	
	
	
	/**
	 * 使bitmap在设置图片之前旋转一定的角度，旋转后原图会被回收
	 * @param bitmap   原图片
	 * @param angle    旋转角度
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
		Bitmap resultBitmap = bitmap;
		// A zero angle or a null bitmap returns the input unchanged and recycles nothing.
		if (angle != 0 && bitmap != null) {
			Matrix m = new Matrix();
			m.setRotate(angle); // 旋转angle度
			resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), m, true);
			if (resultBitmap != bitmap) {
				// The input bitmap is recycled once rotated into a new bitmap, so callers must use
				// only the returned bitmap.
				bitmap.recycle();
			}
		}
		return resultBitmap;
	}
}
