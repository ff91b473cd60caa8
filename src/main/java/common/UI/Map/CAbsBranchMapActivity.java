/*
 * Shows branches on a Google map in one of two modes, picked by the launching intent's
 * "isSearchTypeName" extra: a single branch from the extras, or the user's own position plus every
 * listed branch whose CMapUtil.distance from it is below mInRadius. onResume starts a handler that
 * asks the subclass for the map every 300 ms, giving up and finishing after ten failed tries. Once
 * the map arrives, click listeners are attached and the mode is set up. In own-position mode,
 * fused location updates from the GoogleApiClient (connected in onStart, disconnected in onStop)
 * trigger a reverse geocode, then redraw the own-position marker and the branch markers. The
 * single mDialog reference stops map and marker taps from stacking dialogs.
 */
package common.UI.Map;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import common.Network.CConnAsyncTask;
import common.UI.Component.CCustomDialog;
import common.UI.R;
import common.Util.CLog;
import common.Util.CToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
* Google Maps API v2 를 이용한 지점검색 액티비티
*/
public abstract class CAbsBranchMapActivity extends FragmentActivity
{
	private static final String TAG = CAbsBranchMapActivity.class.getSimpleName();
	/**
	 * Ten attempts at 300 ms apart give the subclass roughly three seconds to supply a map before
	 * the activity closes.
	 */
	private static final int MAX_RETRY_COUNT = 10;
	private static final float DEFAULT_MAP_ZOOM = 14f;

	/**
	 * Counts map attempts in the current polling run; onResume resets it to 0 each time polling
	 * starts.
	 */
	private int mMapCheckCount;
	private GoogleMap mGoogleMap;

	/**
	 * Created lazily by whichever of updateMyLocation or updateMyLocationDetail runs first; after
	 * that it is only moved or has its snippet replaced.
	 */
	private Marker mMyLocationMarker;

	/**
	 * Last dialog shown; the tap handlers ignore taps while it is still showing, so only one
	 * dialog is open at a time.
	 */
	private Dialog mDialog;

	/**
	 * Compared with CMapUtil.distance in addBranchOverlayItem; stays 2 unless own-position mode
	 * reads "outRadius" from the extras.
	 */
	private float mInRadius = 2f;
	/**
	 * Holds the branch markers currently on the map so that addBranchOverlayItem can remove them
	 * all before redrawing.
	 */
	private ArrayList<Marker> mItemMarkerList = new ArrayList<Marker>();

	private GoogleApiClient mGoogleApiClient;

	// 구글맵이 준비되었는지를 확인할 핸들러
	private Handler mMapCheckHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Checked before incrementing, so exactly ten obtainMap calls happen; the eleventh
			// message closes the screen.
			if(mMapCheckCount >= MAX_RETRY_COUNT)
			{
				CToastUtil.showToast(CAbsBranchMapActivity.this,"지점찾기 기능을 사용할 수 없는 단말입니다.", Toast.LENGTH_SHORT);
				CAbsBranchMapActivity.this.finish();
				return;
			}
			mMapCheckCount++;

			// The null check below only sees the map if onResult runs before obtainMap returns; if
			// onResult runs later, the next scheduled poll finds mGoogleMap set.
			obtainMap(new IMapCallback()
			{
				@Override
				public void onResult(GoogleMap googleMap)
				{
					mGoogleMap = googleMap;
				}
			});

			if (mGoogleMap == null)
			{
				if (CLog.mUseLogSetting)
					CLog.d(TAG, "retry count=" + mMapCheckCount);
				mMapCheckHandler.sendEmptyMessageDelayed(0, 300);
			}
			else
			{
				mGoogleMap.setOnMapClickListener(mMapClickListener);
				mGoogleMap.setOnMarkerClickListener(mMarkerClickListener);

				// 구글맵 객체를 이용할 준비가 되었음을 알림
				onSuccessObtainMap();

				// 지정된 위치 (인텐트 요청시 Extra로 전달된 정보)에 지점 마커를 표시함
				Bundle extra = getIntent().getExtras();

				// Expects the launching intent to carry extras; true means show one named branch,
				// false means follow the user's position.
				boolean isSearchTypeName = extra.getBoolean("isSearchTypeName");
				if (isSearchTypeName)
				{
					String branchName = extra.getString("branchName");
					String branchAddress = extra.getString("branchAddress");
					String branchPhoneNo = extra.getString("branchPhoneNo");
					String branchLatitude = extra.getString("branchLatitude");
					String branchLongitude = extra.getString("branchLongitude");

					// A value of -1 marks a missing coordinate, and
					// setFindBranchLocationController then skips the marker.
					double bLatitude = -1;
					double bLongitude = -1;

					if (branchLatitude != null)
						bLatitude = Float.parseFloat(branchLatitude);

					if (branchLongitude != null)
						bLongitude = Float.parseFloat(branchLongitude);

					setFindBranchLocationWidget(branchName, branchAddress, branchPhoneNo);
					setFindBranchLocationController(branchName, branchAddress, branchPhoneNo, bLatitude, bLongitude);
				}
				else
				{
					// Starts from a fixed coordinate at zoom 10 until the first position fix moves
					// the camera to zoom 14.
					mGoogleMap.setMyLocationEnabled(true);
					mGoogleMap.setOnMyLocationChangeListener(mMyLocationChangeListener);
					mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(37.52134, 126.927398), 10.0f));
					mInRadius = extra.getFloat("outRadius", 2);

					setFindBranchMyLocationController();
				}
			}
		}
	};

	// 내 위치표시 이벤트
	private GoogleMap.OnMyLocationChangeListener mMyLocationChangeListener = new GoogleMap.OnMyLocationChangeListener()
	{
		@Override
		public void onMyLocationChange(Location location)
		{
			if (CLog.mUseLogSetting)
				CLog.d(TAG, "onMyLocationChange:" + location);
			updateMyLocation(location);
		}
	};

	// 지점정보 아이템 클릭 이벤트
	private GoogleMap.OnMarkerClickListener mMarkerClickListener = new GoogleMap.OnMarkerClickListener()
	{
		@Override
		public boolean onMarkerClick(Marker marker)
		{
			// While a dialog is up, the tap is consumed and nothing else happens; returning true
			// also stops the map's default marker behaviour.
			if(mDialog != null && mDialog.isShowing())
				return true;

			// The own-position marker is recognised only by this exact title, which
			// updateMyLocation and updateMyLocationDetail both set.
			if ("현재 내 위치".equals(marker.getTitle()))
			{
				CCustomDialog customDialog = new CCustomDialog(CAbsBranchMapActivity.this);
				customDialog.setTitle(marker.getTitle());
				customDialog.setMessage(marker.getSnippet());
				customDialog.setPositiveButton("확인", null);
				customDialog.show();

				mDialog = customDialog;
			}
			else
			{
				// Branch markers from addBranchOverlayItem use the title "name  phone", so "A
				// 0212345678" splits into ["A", "0212345678"] and gets a dial button; a title with
				// no double space gets only the confirm button.
				final String titleTokens[] = marker.getTitle().split("  ");
				CCustomDialog customDialog = new CCustomDialog(CAbsBranchMapActivity.this);
				customDialog.setTitle(marker.getTitle());
				customDialog.setMessage(marker.getSnippet());
				if(titleTokens.length > 1)
				{
					customDialog.setPositiveButton("전화걸기", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// ACTION_DIAL opens the dialer with the number filled in and does not
							// place the call itself.
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + titleTokens[1]));
							startActivity(intent);
						}
					});
				}
				else
					customDialog.setPositiveButton("확인", null);
				customDialog.show();

				mDialog = customDialog;
			}
			
			return true;
		}
	};

	// 지도 클릭 이벤트
	private GoogleMap.OnMapClickListener mMapClickListener = new GoogleMap.OnMapClickListener()
	{
		@Override
		public void onMapClick(LatLng point)
		{
			// Any tap on empty map area shows the reverse-geocoded address of that point.
			showCurrentAddress(point);
		}
	};

	private LocationListener mLocationListener = new LocationListener()
	{
		@Override
		public void onLocationChanged(Location location)
		{
			if (CLog.mUseLogSetting)
				CLog.d(TAG, "onLocationChanged:" + location.getLongitude() + "|" + location.getLatitude());
			updateMyLocationDetail(location);
		}
	};

	private GoogleApiClient.ConnectionCallbacks mConnectionCallback = new GoogleApiClient.ConnectionCallbacks()
	{
		@Override
		public void onConnected(Bundle bundle)
		{
			// Requests updates only in own-position mode and only once the map exists; if the
			// client connects first, setFindBranchMyLocationController makes the request later.
			if (mGoogleMap != null && !getIntent().getExtras().getBoolean("isSearchTypeName"))
				requestLocationUpdate();
		}

		@Override
		public void onConnectionSuspended(int i)
		{

		}
	};

	private GoogleApiClient.OnConnectionFailedListener mConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener()
	{
		@Override
		public void onConnectionFailed(ConnectionResult connectionResult)
		{
			if (CLog.mUseLogSetting)
				CLog.i(TAG, "onConnectionFailed:" + connectionResult);
		}
	};

	/**
	 * Called once per poll until it yields a map; the implementation passes the map back through
	 * mapCallback.
	 */
	protected abstract void obtainMap(IMapCallback mapCallback);
	/**
	 * Called once, right after the click listeners are set and before the mode is set up.
	 */
	protected abstract void onSuccessObtainMap();
	/**
	 * Called from onResume while no map exists, and again when own-position mode starts.
	 */
	protected abstract void onFailObtainMap();


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		CLog.d(TAG, "onCreate");

		// Built once here; onStart connects it and onStop disconnects it on every visibility
		// cycle.
		mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(mConnectionCallback).addOnConnectionFailedListener(mConnectionFailedListener).build();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_branchmap, menu);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		item.getItemId();
		
		return true;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Connection is asynchronous; onConnected issues the location request if the map is ready
		// by then.
		mGoogleApiClient.connect();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Polling runs only while no map exists, so resuming after a map was obtained does not
		// redo the setup.
		if (mGoogleMap == null)
		{
			onFailObtainMap();

			mMapCheckCount = 0;
			mMapCheckHandler.sendEmptyMessageDelayed(0,  300);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Stops pending polls while paused; the next onResume starts a fresh run from zero.
		mMapCheckHandler.removeMessages(0);
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		mGoogleApiClient.disconnect();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	private void requestLocationUpdate()
	{
		// Until the client connects, onConnected makes this request instead.
		if (!mGoogleApiClient.isConnected())
			return;

		// Removing first keeps the listener registered once, since both onConnected and
		// setFindBranchMyLocationController can call this.
		LocationServices.FusedLocationApi.removeLocationUpdates( mGoogleApiClient, mLocationListener );

		LocationRequest locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		locationRequest.setFastestInterval(5000);
		locationRequest.setInterval(10000);
		// Smallest displacement is in metres, so updates come only after the device moves at least
		// 1 km, and at most every 5 s.
		locationRequest.setSmallestDisplacement(1000);
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, mLocationListener);
	}

	private void setFindBranchLocationController(String branchName, String address, String phoneNo, double latitude, double longitude)
	{
		// Skips the marker when there is no map or when either coordinate is the -1 sentinel set
		// by the caller.
		if (mGoogleMap == null || latitude == -1 || longitude == -1)
			return;

		LatLng latLng = new LatLng(latitude, longitude);
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.com_icon_branch_h);
		mGoogleMap.addMarker(new MarkerOptions()
				.position(latLng)
				.title(branchName)
				.snippet(address)
				.icon(bitmapDescriptor));
		mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_MAP_ZOOM));
	}

	private void setFindBranchMyLocationController()
	{
		onFailObtainMap();

		requestLocationUpdate();
	}

	// Address정보 출력
	private void showCurrentAddress(final LatLng point)
	{
		// Ignores the tap while a dialog is showing or before a map exists.
		if(mDialog != null && mDialog.isShowing())
			return;

		if (mGoogleMap == null)
			return;

		CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener()
		{
			@Override
			public Object run() throws Exception
			{
				// Returns the first Geocoder result, or null if the lookup fails; view reads that
				// value back from queryResult.data.
				Address result = null;
				try
				{
					Geocoder geocoder = new Geocoder(CAbsBranchMapActivity.this, Locale.KOREAN);
					List<Address> addresses = geocoder.getFromLocation(point.latitude, point.longitude, 1);

					// An empty result list makes get(0) throw, and the catch turns that into null.
					result = addresses.get(0);
				}
				catch (Exception e)
				{
					// 주소를 얻지 못하면 null을 돌려준다
				}
				return result;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult queryResult)
			{
				if (queryResult.result == 0)
				{
					if (queryResult.data != null)
					{
						Address address = (Address) queryResult.data;

						String snippet = "";
						if (address == null)
						{
							snippet = "신호가 미약하여 주소를 가져오지 못하였습니다!";
						}
						else
						{
							// Joins locality, sub-locality, thoroughfare and sub-thoroughfare with
							// single spaces, skipping empty parts: "Seoul", "", "Main-ro", "12"
							// gives "Seoul Main-ro 12".
							snippet += TextUtils.isEmpty(address.getLocality())?"":address.getLocality();
							snippet += TextUtils.isEmpty(address.getSubLocality())?"":(" " + address.getSubLocality());
							snippet += TextUtils.isEmpty(address.getThoroughfare())?"":(" " + address.getThoroughfare());
							snippet += TextUtils.isEmpty(address.getSubThoroughfare())?"":(" " + address.getSubThoroughfare());
						}

						CCustomDialog customDialog = new CCustomDialog(CAbsBranchMapActivity.this);
						customDialog.setTitle("주소");
						customDialog.setMessage(snippet);
						customDialog.setPositiveButton("확인", null);
						customDialog.show();

						mDialog = customDialog;
					}
				}
			}
		};

		new CConnAsyncTask().execute(connectorListener);
	}

	private void updateMyLocation(Location location)
	{
		if (mGoogleMap == null)
			return;

		// Driven by the map's own my-location callback: the first fix creates the marker and
		// centres the camera, and later fixes only move the marker.
		LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
		if (mMyLocationMarker == null)
		{
			String title = "현재 내 위치";
			String snippet = "";
			BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.com_icon_branch_me);

			mMyLocationMarker = mGoogleMap.addMarker(new MarkerOptions().position(latlng).title(title).snippet(snippet).icon(bitmapDescriptor));
			mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, DEFAULT_MAP_ZOOM));
			return;
		}

		mMyLocationMarker.setPosition(latlng);
	}

	private void updateMyLocationDetail(Location location)
	{
		if (mGoogleMap == null)
			return;

		// A final copy lets the anonymous listener use the location after this method returns.
		final Location reqLocation = location;
		CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener()
		{
			@Override
			public Object run() throws Exception
			{
				Address result = null;
				try
				{
					Geocoder geocoder = new Geocoder(CAbsBranchMapActivity.this, Locale.KOREAN);
					List<Address> addresses = geocoder.getFromLocation(reqLocation.getLatitude(), reqLocation.getLongitude(), 1);

					result = addresses.get(0);
				}
				catch (Exception e)
				{
					// 주소를 얻지 못하면 null을 돌려준다
				}
				return result;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult queryResult)
			{
				if (queryResult.result == 0)
				{
					// 주소를 얻지 못해도(null) 아래의 안내 문구로 내 위치와 반경내 지점을 표시한다
					{
						// Unlike showCurrentAddress, this proceeds even when the address is null,
						// so the marker and branches still appear.
						Address address = (Address) queryResult.data;

						LatLng latlng = new LatLng(reqLocation.getLatitude(), reqLocation.getLongitude());
						String snippet = "";
						if (address == null)
						{
							snippet = "신호가 미약하여 주소를 가져오지 못하였습니다!";
						}
						else
						{
							snippet += TextUtils.isEmpty(address.getLocality())?"":address.getLocality();
							snippet += TextUtils.isEmpty(address.getSubLocality())?"":(" " + address.getSubLocality());
							snippet += TextUtils.isEmpty(address.getThoroughfare())?"":(" " + address.getThoroughfare());
							snippet += TextUtils.isEmpty(address.getSubThoroughfare())?"":(" " + address.getSubThoroughfare());
						}

						if (mMyLocationMarker == null)
						{
							String title = "현재 내 위치";
							BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.com_icon_branch_me);
							mMyLocationMarker = mGoogleMap.addMarker(new MarkerOptions().position(latlng).title(title).snippet(snippet).icon(bitmapDescriptor));
						}
						else
						{
							mMyLocationMarker.setPosition(latlng);
							mMyLocationMarker.setSnippet(snippet);
						}

						// Re-centres on every fused update, which arrive at most once per
						// kilometre moved.
						mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, DEFAULT_MAP_ZOOM));

						// 반경내 지점 검색 및 지점을 마커로 설정
						addBranchOverlayItem(reqLocation);
					}
				}
			}
		};

		new CConnAsyncTask().execute(connectorListener);
	}

	public void addBranchOverlayItem(Location location)
	{
		if(mGoogleMap == null)
			return;

		//기존의 오버레이 아이템들을 지점을 다시 표시하기 전에 모두 제거한다.
		for(Marker m : mItemMarkerList)
			m.remove();
		// Clearing keeps the list in step with the markers just removed from the map.
		mItemMarkerList.clear();

		Marker itemMarker;

		//지점 아이콘 BitmapDescriptor를 만든다.
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.com_icon_branch_h);

		String branchName;
		String branchAddress;
		String branchPhoneNo;
		String branchLatitude;
		String branchLongitude;
		double bLatitude;
		double bLongitude;
		double terminalLatitude = location.getLatitude();
		double terminalLongitude = location.getLongitude();

		CMapUtil mapUtil = new CMapUtil();
		for(CFindBranchInfo item : CFindBranchInfoList.getInstance())
		{
			branchName = item.getName();
			branchAddress = item.getAddress();
			branchPhoneNo = item.getPhoneNo();
			branchLatitude = item.getLatitude();
			branchLongitude = item.getLongitude();

			// Branches without coordinates are skipped; non-numeric coordinate text would make
			// parseDouble throw.
			if(branchLatitude == null || branchLongitude == null)
				continue;

			bLatitude = Double.parseDouble(branchLatitude);
			bLongitude = Double.parseDouble(branchLongitude);

			// Strictly less than the radius, in whatever unit CMapUtil.distance returns; with the
			// default 2, a branch at distance 2 is left out.
			if(mInRadius > mapUtil.distance(terminalLatitude, terminalLongitude, bLatitude, bLongitude))
			{
				// Name and phone are joined with two spaces so the marker click handler can split
				// the phone number back out.
				itemMarker = mGoogleMap.addMarker( new MarkerOptions().position(new LatLng(bLatitude, bLongitude)).title(branchName + "  " + branchPhoneNo).snippet(branchAddress).icon(bitmapDescriptor));
				mItemMarkerList.add(itemMarker);
			}
		}
	}

	/**
	 * Lets the subclass show the branch's name, address and phone; it is called before the marker
	 * is placed, even if the coordinates are missing.
	 */
	protected abstract void setFindBranchLocationWidget(String branchName, String address, String phoneNo);

	/**
	 * Lets obtainMap hand back the GoogleMap, which the poll handler stores in mGoogleMap.
	 */
	public interface IMapCallback
	{
		public void onResult(GoogleMap googleMap);
	}
}
