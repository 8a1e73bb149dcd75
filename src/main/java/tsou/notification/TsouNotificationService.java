package tsou.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.bean.ChannelBean;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;

/**
 * Fetches the server's new messages for the CID and posts a notification for each; tapping one
 * opens the detail activity for that message.
 */
public class TsouNotificationService extends Service {
	private static final String CHANNEL = "tsou_message";

	/** The Intent that starts this service (cid, mainActivity and flag are not used). */
	public static Intent getPendingIntent(Context context, String cid, Class<?> mainActivity,
			Class<?> detailActivity, boolean flag) {
		return new Intent(context, TsouNotificationService.class).putExtra("ExtraDetail", detailActivity);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final Class<?> detail = (Class<?>) intent.getSerializableExtra("ExtraDetail");
		new Thread(new Runnable() {
			@Override
			public void run() {
				notifyMessages(detail);
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	/** The last notified id is kept, so each message is posted once. */
	private void notifyMessages(Class<?> detail) {
		SharedPreferences sp = getSharedPreferences("tsou_notification", MODE_PRIVATE);
		try {
			String json = Protocol.getInstance(this).getJsonData(
					ServersPort.getInstance().Msg_List(sp.getString("lastId", "0")));
			// A message has the keys id, title, type and typeid, all of which ChannelBean holds.
			List<ChannelBean> list = new Gson().fromJson(json, new TypeToken<ArrayList<ChannelBean>>() {}.getType());
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.message),
					NotificationManager.IMPORTANCE_DEFAULT));
			for (ChannelBean msg : list) {
				int id = Integer.parseInt(msg.getId());
				Intent intent = new Intent(this, detail).putExtra("ExtraType", msg.getType())
						.putExtra("ExtraTypeID", msg.getTypeid()).putExtra("ExtraContentBean", msg)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Notification n = new Notification.Builder(this, CHANNEL).setSmallIcon(R.drawable.notification_icon)
						.setContentTitle(getString(R.string.app_name)).setContentText(msg.getTitle()).setAutoCancel(true)
						.setContentIntent(PendingIntent.getActivity(this, id, intent,
								PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
						.build();
				nm.notify(id, n);
				sp.edit().putString("lastId", msg.getId()).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
