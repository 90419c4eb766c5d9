/*
 * Builds the main screen: a side menu of seven categories that slides open by button or swipe, and
 * a sliding drawer whose WebView shows the page chosen with one of two social buttons. On every
 * resume it registers two broadcast receivers, starts a six-second self-rescheduling runnable and
 * launches a thread that walks the view tree, marks notifications older than 48 hours as read and
 * counts the unread ones. An AsyncTask then rebuilds the menu adapter with a flag saying whether
 * any unread remain. Sync results reach onActivityResult whether they come back from the progress
 * dialog or arrive by broadcast.
 */
package net.welnetix.PizzeriaDenylo.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import net.welnetix.PizzeriaDenylo.R;
import net.welnetix.PizzeriaDenylo.adapters.CategoryAdapter;
import net.welnetix.PizzeriaDenylo.components.ContentSyncService;
import net.welnetix.PizzeriaDenylo.components.provider.NotificationsContract;
import net.welnetix.PizzeriaDenylo.customcontrols.MultiDirectionSlidingDrawer;
import net.welnetix.PizzeriaDenylo.model.Category;
import net.welnetix.PizzeriaDenylo.model.Notification;
import net.welnetix.PizzeriaDenylo.model.NotificationFilter;
import net.welnetix.PizzeriaDenylo.util.Debug;
import net.welnetix.PizzeriaDenylo.util.FontUtils;
import net.welnetix.PizzeriaDenylo.util.MenuEventController;
import net.welnetix.PizzeriaDenylo.util.OnSwipeTouchListener;
import net.welnetix.PizzeriaDenylo.util.Utils;

public class PrincipalActivity extends Activity {
	public static final String ID = "id";
	public static final String ICON = "icon";
	public static final String TITLE = "title";
	public static final String DESCRIPTION = "description";
	// Elementos del la vista
	private ImageButton mBtnMore;
	private ViewGroup mLayoutRootNode;
	private ProgressBar mProgressBar;
	private Button infoButton;

	private Button mFacebookView;

	private Button mTwitterView;
	private Button mButtonSelected;

	private WebView mWebView;
	private MultiDirectionSlidingDrawer mSocialFrame;
	private TextView mLoadPercentageView;
	/**
	 * Request code shared by startActivityForResult, onActivityResult and ContentSyncReceiver; all
	 * three must use the same value or a sync result is silently ignored.
	 */
	private final int SYNC_PROGRESSBAR_DIALOG = 1;
	private TextView mSocialLabel;

	private TextView mSocialLabel1;

	private TextView mSocialLabel2;

	// Contexto
	private Context mContext;
	// Preferencias
	private SharedPreferences mPreferences;
	// Contenido con los Elementos
	private ArrayList<Category> mCategories;
	/**
	 * Written by the counting thread and read later by NuevasNotificaciones.doInBackground; holds
	 * the number of rows with is_new = 1 after those older than 48 hours have been marked read.
	 */
	private int numNotifications;
	// Lista de la barra lateral
	private ListView listMenu;
	private CategoryAdapter adapter;
	private Category mCategory;
	// Lista de Strings para los titulos
	private String[] lista;
	// Lista de Strings para los subtitulos
	private String[] listaSurnames;
	// elemento para el menú deslizable
	private RelativeLayout layout;
	// Objetos para recibir los cambios realizados en el servidor mediante
	// broadcast
	private ContentUpdateReceiver mContentUpdateReceiver = new ContentUpdateReceiver();
	/**
	 * Both receivers are fields so the very instances registered in onResume are the ones
	 * unregistered in onPause.
	 */
	private ContentSyncReceiver mContentSyncReceiver = new ContentSyncReceiver();
	/**
	 * Kept in step with the drawer by the open and close listeners set in onCreate; onBackPressed
	 * reads it to decide what the back key does.
	 */
	private boolean mSocialFrameOpen = false;
	/**
	 * True from onPageStarted until onPageFinished; while set, the social buttons ignore clicks so
	 * a second page cannot start over one still loading.
	 */
	private boolean loadingPage = false;
	private Handler mHandler = new Handler();
	/**
	 * Passed to CategoryAdapter; it starts false, so the first adapter built in onCreate never
	 * shows unread notifications until NuevasNotificaciones has run.
	 */
	private boolean hayNuevas = false;
	// Imagenes de la barra lateral
	private int[] listaImages = { R.drawable.nuevas, R.drawable.pizza,
			R.drawable.rosca, R.drawable.hamburguesa, R.drawable.aperitivos,
			R.drawable.menupizza, R.drawable.ajustes };
	/**
	 * True while the side menu is slid open; the swipe listener, openCloseMenu and onBackPressed
	 * all read and flip this one flag.
	 */
	private boolean open = false;
	/**
	 * Same object as this, held so the anonymous swipe listener can pass the activity to
	 * MenuEventController.
	 */
	private final Context context = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.principal);

		// Referencias del layout
		listMenu = (ListView) findViewById(R.id.listMenu);
		layout = (RelativeLayout) findViewById(R.id.layoutToMove);

		mLoadPercentageView = (TextView) findViewById(R.id.load_percentage);

		// Botones
		infoButton = (Button) findViewById(R.id.menuAdvertiserInfoButton);
		mFacebookView = (Button) findViewById(R.id.btnFacebook);
		mTwitterView = (Button) findViewById(R.id.btnTwitter);
		mSocialFrame = (MultiDirectionSlidingDrawer) findViewById(R.id.SocialFrame);
		mWebView = (WebView) findViewById(R.id.webView);

		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);

		mContext = this;

		mLayoutRootNode = (ViewGroup) findViewById(R.id.rootNode);

		// Applies the typeface to the view tree under the root node, so it depends on
		// mLayoutRootNode having been looked up on the line before.
		FontUtils.setAnomolyTypeFace(mContext, mLayoutRootNode);
		// lista de elementos con los titulos
		lista = new String[] {
				mContext.getResources().getString(R.string.menu_unread_notifications),
				mContext.getResources().getString(R.string.menu_pizza),
				mContext.getResources().getString(R.string.menu_bocats),
				mContext.getResources().getString(R.string.menu_sanwichs),
				mContext.getResources().getString(R.string.menu_salads),
				mContext.getResources().getString(R.string.menu_menus),
				mContext.getResources().getString(R.string.menu_settings) };
		// lista de elementos con los subtitulos
		listaSurnames = new String[] {
				"",
				mContext.getResources().getString(R.string.menu_pizza_summary),
				mContext.getResources().getString(R.string.menu_bocats_summary),
				mContext.getResources().getString(
						R.string.menu_sanwichs_summary),
				mContext.getResources()
						.getString(R.string.menu_salads_summary),
				mContext.getResources().getString(R.string.menu_menus_summary),
				"", };

		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

		// Force to sync on startup
		Intent intent = getIntent();
		// A launching intent can ask for an immediate sync; without network this only shows a
		// toast, otherwise the progress dialog opens over this screen straight away.
		if (intent.getBooleanExtra("com.welnetix.puublix.extra.force_sync", false)) {
			requestUpdateDataToServer();
		}
		// Borramos los datos que hubieran en la barra de notificaciones
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears every status-bar notification this app has posted, each time this screen is
		// created.
		nm.cancelAll();

		//Configuramos el WebView
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setWebViewClient(new CustomWebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Each call resets the bar to 0 and then increments it by progress, so the bar
				// ends equal to the reported value. For progress 40: window progress becomes 4000
				// on the 0 to 10000 scale of Activity.setProgress, the label reads "40 %", the bar
				// sits at 40. At 100 both the bar and the label are hidden.
				mProgressBar.setProgress(0);
				mProgressBar.setVisibility(View.VISIBLE);
				mLoadPercentageView.setVisibility(View.VISIBLE);
				PrincipalActivity.this.setProgress(progress * 100);
				mLoadPercentageView.setText(progress + " %");
				mProgressBar.incrementProgressBy(progress);
				if (progress == 100) {
					mProgressBar.setVisibility(View.GONE);
					mLoadPercentageView.setVisibility(View.GONE);
				}
			}
		});

		// Evento de InfoBoton
		infoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(mContext, InfoActivity.class);
				intent.putExtra("com.welnetix.puublix.extra.title_screen_res_id",
						R.string.contact);
				startActivityWithTransition(intent);
			}
		});

		// The drawer listeners keep mSocialFrameOpen in step with the drawer's real state,
		// including when the user drags it open or closed by hand.
		MultiDirectionSlidingDrawer.OnDrawerOpenListener slidingOpenListener = new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				mSocialFrameOpen = true;

			}
		};
		MultiDirectionSlidingDrawer.OnDrawerCloseListener slidingCloseListener = new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				mSocialFrameOpen = false;

			}

		};

		mSocialFrame.setOnDrawerOpenListener(slidingOpenListener);
		mSocialFrame.setOnDrawerCloseListener(slidingCloseListener);

		// Inicializamos los elementos de la lista
		mCategories = new ArrayList<Category>(lista.length);
		// The loop runs on lista.length but also indexes listaImages and listaSurnames, so all
		// three arrays must hold seven entries aligned by position; for example index 6 pairs the
		// settings title, the ajustes image and an empty subtitle.
		for (int i = 0; i < lista.length; i++) {
			mCategory = new Category(lista[i], listaImages[i], listaSurnames[i]);
			mCategories.add(mCategory);
		}
		// Adaptador para cargar los datos en la lista
		adapter = new CategoryAdapter(mContext, this, mCategories, hayNuevas);
		listMenu.setAdapter(adapter);

		// Botones sociales
		mFacebookView.setOnClickListener(socialButtonOnClickListener);
		mTwitterView.setOnClickListener(socialButtonOnClickListener);

		// Swiping right on the content layout opens the menu and swiping left closes it; the open
		// flag stops a repeated swipe from re-running the same animation, and the soft keyboard is
		// dismissed in either case.
		layout.setOnTouchListener(new OnSwipeTouchListener() {
			@Override
			public void onSwipeLeft() {
				if (open) {
					open = false;
					MenuEventController.close(context, layout, null);
					MenuEventController.closeKeyboard(context, getCurrentFocus());
				}
			}

			@Override
			public void onSwipeRight() {
				if (!open) {
					open = true;
					MenuEventController.open(context, layout, null);
					MenuEventController.closeKeyboard(context, getCurrentFocus());
				}
			}
		});
	}

	/**
	 * Without a network it only toasts an error; otherwise it starts ContentSyncService and, right
	 * after, the SyncDialog for result under SYNC_PROGRESSBAR_DIALOG.
	 */
	private void requestUpdateDataToServer() {

		if (!Utils.networkAvailable(mContext)) {
			showToast(R.string.error_network_not_available);
		} else {
			Intent intentService = new Intent(mContext, ContentSyncService.class);
			intentService.putExtra("intent.extra.activity_request", true);
			startService(intentService);

			// Shows the sync progress dialog right after the service starts. The dialog hands the
			// sync's result back to onActivityResult, as this screen's receiver is unregistered
			// while it is paused behind the dialog.
			Intent intentDialog = new Intent(mContext, SyncDialog.class);
			startActivityForResult(intentDialog, SYNC_PROGRESSBAR_DIALOG);
		}

	}

	/**
	 * Muestra la información que se le pasa como parámetro en un Toast
	 * 
	 * @param resId
	 */
	public void showToast(int resId) {
		Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
	}

	// Sobre escritura del botón back
	@Override
	public void onBackPressed() {

		// Priority order: an open side menu is closed first; otherwise, with the social drawer
		// open, back steps through the WebView history and closes the drawer once none is left;
		// only with both closed does the default back run and leave the screen.
		if (open) {
			open = false;
			MenuEventController.close(context, layout, null);
		} else if (mSocialFrameOpen) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				mSocialFrame.animateClose();
			}
		} else if (!mSocialFrameOpen && !open) {
			super.onBackPressed();
		}

	}

	/**
	 * Desregistramos los entrecruzamientos o intents registrados en onResume
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Removing the callbacks stops the flipController cycle started in onResume. The two
		// unregister calls pair with the registrations in onResume; unregistering a receiver that
		// is not registered throws IllegalArgumentException, so these two methods must stay
		// paired.
		mHandler.removeCallbacks(flipController);
		unregisterReceiver(mContentUpdateReceiver);
		unregisterReceiver(mContentSyncReceiver);
	}

	/**
	 * Registramos los entrecruzamientos o intents
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// The count is redone on a fresh worker thread on every resume, so changes made while the
		// screen was hidden are picked up.
		Thread threadWork = new Thread(loadNumberOfNotificationsTask,
				"LoadNumNotificationsThread");
		threadWork.start();

		// Calling run once posts the next run 6000 ms later, which posts the next, so this single
		// call starts a loop that lasts until onPause.
		flipController.run();

		IntentFilter intentFilter = new IntentFilter();
		// The three remote actions are all handled by ContentUpdateReceiver, which tells them
		// apart by action.
		intentFilter.addAction("com.welnetix.puublix.action.remote_add_notification");
		intentFilter.addAction("com.welnetix.puublix.action.remote_update_notification");
		intentFilter.addAction("com.welnetix.puublix.action.remote_delete_notification");
		registerReceiver(mContentUpdateReceiver, intentFilter);

		// The sync result broadcast goes to ContentSyncReceiver, which forwards it to
		// onActivityResult.
		IntentFilter intentFilter2 = new IntentFilter(
				"com.welnetix.puublix.action.ACTION_SYNC_RESULT");
		registerReceiver(mContentSyncReceiver, intentFilter2);
	}

	/**
	 * Cuando se pulsa sobre el boton del menu
	 */
	public void openCloseMenu(View view) {

		// Toggles the same open flag used by the swipe listener and the back key, so the three
		// ways of moving the menu never disagree.
		if (!open) {
			open = true;
			MenuEventController.open(context, layout, null);
			MenuEventController.closeKeyboard(context, view);
		} else {
			open = false;
			MenuEventController.close(context, layout, null);
			MenuEventController.closeKeyboard(context, view);
		}
	}

	/**
	 * Resultado de la actividad
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for the sync request is handled; any other result, such as a cancelled
		// dialog, does nothing, not even a recount.
		if (requestCode == SYNC_PROGRESSBAR_DIALOG
				&& resultCode == Activity.RESULT_OK) {
			// The returned intent must carry the sync result action; a null intent or a null
			// action here throws NullPointerException.
			if (data.getAction().equals("com.welnetix.puublix.action.ACTION_SYNC_RESULT")) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					ContentSyncService.SyncResult syncResult = (ContentSyncService.SyncResult) extras
							.getSerializable("com.welnetix.puublix.extra.sync_service_result");

					int numberOfNews;
					// Each of the three SyncResult values maps to a message and any other value
					// shows none. For NEW_NOTIFICATIONS the count is passed both as plural
					// quantity and as format argument, so 3 picks the plural form for 3 and fills
					// in 3.
					if (syncResult == ContentSyncService.SyncResult.NEW_NOTIFICATIONS) {
						numberOfNews = extras
								.getInt("com.welnetix.puublix.extra.num_notifications");
						String message = getResources().getQuantityString(
								R.plurals.notifications_available, numberOfNews,
								numberOfNews);
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
								.show();
					} else if (syncResult == ContentSyncService.SyncResult.NO_UPDATES) {
						showToast(R.string.no_updates);
					} else if (syncResult == ContentSyncService.SyncResult.INFO_NOT_AVAILABLE) {
						showToast(R.string.info_not_available);
					}
				}
			}

			// Recounts after every OK sync result, whatever the action or extras held.
			Thread threadWork = new Thread(loadNumberOfNotificationsTask,
					"LoadNumNotificationsThread");
			threadWork.start();
		}
	}

	// Funcion para realizar la transicion
	private void startActivityWithTransition(Intent intent) {
		startActivity(intent);
		// The custom transition must follow startActivity directly to apply to this launch; the
		// device then vibrates.
		overridePendingTransition(R.anim.activity_open_enter,
				R.anim.activity_close_exit);

		Utils.vibrate(this);
	}

	/**
	 * Definición del objeto que captura los entrecruzamientos
	 */
	public class ContentUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Any of the three remote actions triggers a recount on a new thread before the
			// matching toast is shown.
			Thread threadWork = new Thread(loadNumberOfNotificationsTask,
					"LoadNumNotificationsThread");
			threadWork.start();

			if (intent.getAction().equals(
					"com.welnetix.puublix.action.remote_update_notification")) {
				showToast(R.string.notify_updated_notifications);
			} else if (intent.getAction().equals(
					"com.welnetix.puublix.action.remote_delete_notification")) {
				showToast(R.string.notify_deleted_notifications);
			} else if (intent.getAction().equals(
					"com.welnetix.puublix.action.remote_add_notification")) {
				showToast(R.string.notify_added_notifications);
			}
		}

	}

	/**
	 * Definición del objeto que captura los entrecruzamientos
	 */
	public class ContentSyncReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent data) {
			// Forwards the broadcast as if the dialog had returned OK with the same request code,
			// so both delivery paths share one handler; this only takes effect when the intent's
			// action is the sync result action.
			onActivityResult(SYNC_PROGRESSBAR_DIALOG, Activity.RESULT_OK, data);
		}
	}

	// OnClickListener generico para los botones sociales
	private View.OnClickListener socialButtonOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// One listener serves both social buttons. Clicks are ignored while a page loads, and
			// the clicked button is stored so the page callbacks can disable and re-enable it; the
			// WebView history is cleared before the matching social page loads.
			if (!loadingPage) {
				mButtonSelected = (Button) view;
				mWebView.clearHistory();
				if (view == mFacebookView) {
					mWebView.loadUrl("https://www.facebook.com/ExamplePizzeria");
				} else {
					mWebView.loadUrl("https://twitter.com/examplepizzeria");
				}
			}
		}
	};

	private class CustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView follow links itself instead of handing them to
			// another app.
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The button is disabled only when the WebView has no back history, i.e. for the first
			// page of a fresh load; the same button is enabled again once the page finishes.
			if (!mWebView.canGoBack()) {
				mButtonSelected.setEnabled(false);
			}
			loadingPage = true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (!mButtonSelected.isEnabled()) {
				mButtonSelected.setEnabled(true);
			}
			loadingPage = false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			String errorMessage = "BUM!" + description;
			Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
		}

	}

	// Se vuelve a programar a sí mismo cada 6 segundos
	private Runnable flipController = new Runnable() {
		public void run() {
			// Each run only reposts itself 6000 ms later; the cycle ends when onPause removes it.
			mHandler.postDelayed(flipController, 6000);
		}
	};

	// Runnable que calculará las notificaciones nuevas
	private Runnable loadNumberOfNotificationsTask = new Runnable() {
		public void run() {
			// Runs on a worker thread, started from onResume, onActivityResult and
			// ContentUpdateReceiver.
			checkWidgetTree(mLayoutRootNode);
		}

		// Walks the tree depth first. A leaf view whose tag is a string other than "bold" has that
		// tag parsed as a category code: -1 means unread notifications, a positive value means
		// that category, and -2, 0 or any other negative leaves the filter empty so every row
		// matches. For example tag "3" gives selection "id_category = ?" with argument "3".
		public void checkWidgetTree(ViewGroup root) {
			for (int i = 0; i < root.getChildCount(); i++) {
				View view = root.getChildAt(i);
				if (view instanceof ViewGroup) {
					checkWidgetTree((ViewGroup) view);
				} else if (view.getTag() != null
						&& ((String) view.getTag()).compareTo("bold") != 0) {
					final int widgetTagCategory = Integer
							.valueOf((String) view.getTag());

					final NotificationFilter filter = new NotificationFilter();
					// For -1 the order matters: old notifications are marked read before the
					// count, so numNotifications holds only recent unread ones when
					// NuevasNotificaciones starts.
					if (widgetTagCategory == -1) {
						filter.setSelection("is_new = ?");
						filter.setSelectionArgs(new String[] { "1" });
						MarcarComoLeida48h(filter);
						numNotifications = getNumOfNotifications(filter);
						NuevasNotificaciones task = new NuevasNotificaciones();
						task.execute();
					} else if (widgetTagCategory == -2) {
						// Leave filter un-modified
					} else if (widgetTagCategory > 0) {
						filter.setSelection("id_category = ?");
						filter.setSelectionArgs(new String[] { String
								.valueOf(widgetTagCategory) });
						
					}

					getNumOfNotifications(filter);

					mHandler.post(new Runnable() {
						public void run() {

						}
					});
				}
			}
		}

		// Queries only the _id column and returns the row count; it returns 0 when the cursor is
		// null or the query throws, in which case the exception is logged.
		private int getNumOfNotifications(NotificationFilter queryFilter) {
			int notificationsAvailable = 0;

			String[] projection = { "_id" };

			Cursor cursor = null;
			try {
				cursor = getContentResolver().query(
						NotificationsContract.Notifications.CONTENT_URI, 
						projection,
						queryFilter.getSelection(),
						queryFilter.getSelectionArgs(), 
						queryFilter.getSortOrder());

				if (cursor != null) {
					notificationsAvailable = cursor.getCount();
					cursor.close();
				}
			} catch (Exception ex) {
				Debug.LogError(ex);
			}

			return notificationsAvailable;
		}
		// Marca como leídas las notificaciones con más de 48 horas
		private void MarcarComoLeida48h (NotificationFilter queryFilter){
			//Declaro una instancia de Calendar y obtengo la fecha y hora actual
			Calendar cal = Calendar.getInstance();
			//Obtengo el instante actual en milisegundos
			long limite = cal.getTimeInMillis();	
			
			// Every column is read so a full Notification can be built for each row matching the
			// filter before it may be marked read.
			String[] projection = { "_id", "version", "id_category",
					"created_at", "start_date", "end_date", "cover_image",
					"title", "description", "is_new" };
			Cursor cursor = null;
			try {
			cursor = getContentResolver().query(NotificationsContract.Notifications.CONTENT_URI, projection,
					queryFilter.getSelection(), queryFilter.getSelectionArgs(),
					queryFilter.getSortOrder());
					// A null cursor throws NullPointerException here; the catch logs it and
					// nothing is marked.
					while (cursor.moveToNext()) {
						Notification notification = new Notification();

						notification
								.set_id(cursor.getString(cursor
										.getColumnIndex("_id")));
						notification.setVersionCode(cursor.getInt(cursor
								.getColumnIndex("version")));
						notification.setCategory(cursor.getInt(cursor
								.getColumnIndex("id_category")));
						notification.setCreationDate(cursor.getLong(cursor
								.getColumnIndex("created_at")));
						notification.setStartDate(cursor.getLong(cursor
								.getColumnIndex("start_date")));
						notification.setEndDate(cursor.getLong(cursor
								.getColumnIndex("end_date")));
						notification
								.setCoverImage(cursor.getString(cursor
										.getColumnIndex("cover_image")));
						notification
								.setTitle(cursor.getString(cursor
										.getColumnIndex("title")));
						notification
								.setDescription(cursor.getString(cursor
										.getColumnIndex("description")));
						notification
								.isNew(cursor.getInt(cursor
										.getColumnIndex("is_new")) > 0);
						
						// Rows are compared by start date against now minus 172800000 ms (48 ×
						// 3600 × 1000). With now at 1,000,000,000,000 the limit is
						// 999,827,200,000: a start of 999,800,000,000 is marked read,
						// 999,900,000,000 is not, and exactly 48 hours old is not, since the test
						// is strict.
						long horaNotificacion = cursor.getLong(cursor.getColumnIndex("start_date"));
						
						//Si la notificación tiene más de 48 horas la marcamos como leída
						if (limite - 172800000L > horaNotificacion) {
							System.out.println(limite - 172800000L);
							System.out.println(horaNotificacion);
							notification.setContext(mContext);
							notification.markAsRead();	
						}
					}
			}catch (Exception ex) {
				Debug.LogError(ex);
			} finally {
				// The cursor is closed on both the normal and the exception path.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	};

	// Tarea que comprueba si hay notificaciones nuevas y recarga el adapter
	// para pintarlo
	class NuevasNotificaciones extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Any nonzero count sets hayNuevas to true; the return value is null and unused.
			if (numNotifications == 0) {
				hayNuevas = false;
			} else {
				hayNuevas = true;
			}

			return null;

		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the UI thread. A new adapter is built because the unread flag is passed to
			// CategoryAdapter only through its constructor.
			listMenu.setAdapter(new CategoryAdapter(mContext, PrincipalActivity.this, mCategories, hayNuevas));
			adapter.notifyDataSetChanged();
		}

	}

}
