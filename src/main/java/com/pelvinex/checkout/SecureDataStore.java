package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.EnumSet;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class SecureDataStore {
	private FingerprintManager fingerprintManager = null;
	private HashMap<String, CacheEntry> entries;
	private String fileName;
	private Context context;	
	private KeystoreCipher cipher;

    private static WeakReference<Activity> activityRef;
    
	public SecureDataStore(Context context, String filename) throws Exception {
		this.context = context;
		cipher = new KeystoreCipher(this.context);
		this.fileName = filename;
		try {
			FileInputStream stream = this.context.openFileInput(this.fileName);
			ObjectInputStream in = new ObjectInputStream(stream);
			this.entries = (HashMap<String, CacheEntry>) in.readObject();
			in.close();
		}
		catch (Exception e) {
			this.entries = new HashMap<>();
		}		
	}

	private boolean isFingerprintAvailable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintManager == null) {
			this.fingerprintManager = (FingerprintManager) this.context.getApplicationContext().getSystemService(
                    decodeString(0, '\uecbe', 11).intern());
        }
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(decodeString(11, '\u0000', 34).intern()) == PackageManager.PERMISSION_GRANTED
                && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints())
        {
			return true;
		}
        
        return false;
	}

    static void setActivity(Activity activity) { activityRef = new WeakReference<>(activity); }

    public final void store(String key, final Serializable object, EnumSet<BridgeFlag> flags, String title) throws Exception {
        if ((!(object != null) ? '\'' : 'M') != 'M') {
            this.entries.remove(key);
            new SaveFileTask().execute(new HashMap<>(this.entries), this.fileName);
            return;
        }

        final CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.setTitle(title);
        cacheEntry.setFlags(flags);
        cacheEntry.setValue(object);

        final boolean flagFingerprint = flags.contains(BridgeFlag.FINGERPRINT);
        final boolean flagEncrypt = flags.contains(BridgeFlag.ENCRYPT);

        if ((flagFingerprint ? '\u0001' : '\u0000') == 1 || flagEncrypt) {
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytestream);
            out.writeObject(object);
            out.flush();
            final byte [] serializedValue = bytestream.toByteArray();
            out.close();
            final Pair<byte[], byte[]> aux = this.cipher.encrypt(serializedValue);
            Pair<String, String> value = Pair.create(
                    Base64.encodeToString(aux.first, Base64.NO_WRAP),
                    Base64.encodeToString(aux.second, Base64.NO_WRAP));
            cacheEntry.setValue(value.first);
            cacheEntry.setIv(value.second);
        }

        this.entries.put(key, cacheEntry);

        new SaveFileTask().execute(new HashMap<>(this.entries), this.fileName);
    }

    public final void load(final String key, ResultListener callback) {
		try {
            // A special key returns a description of the device instead of a stored entry
            if (key.equalsIgnoreCase(decodeString(47, '\u0000', 10).intern())) {
				JSONObject deviceObject = new JSONObject();
				JSONObject objectBuild = new JSONObject();
				objectBuild.put(decodeString(85, '\u0000', 3).intern(), decodeString(88, '\u0000', 6).intern());
				objectBuild.put(decodeString(94, '\u0000', 5).intern(), Build.SERIAL);

				JSONObject objectSSAID = new JSONObject();
				objectSSAID.put(decodeString(85, '\u0000', 3).intern(), decodeString(99,'\u0000', 9).intern());
				objectSSAID.put(decodeString(94, '\u0000', 5).intern(),
						Settings.Secure.getString(this.context.getContentResolver(), decodeString(108, '\u0000', 10).intern()));

				JSONObject objectIMEST = new JSONObject();
				objectIMEST.put(decodeString(85, '\u0000', 3).intern(), decodeString(118, '\u9fd6', 4).intern());
				if (ContextCompat.checkSelfPermission(context,
						decodeString(122, '\u0000', 35).intern()) == PackageManager.PERMISSION_GRANTED) {
					TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(decodeString(157, '\u0000', 5).intern()));
					String imei = telephonyManager.getDeviceId();
					objectIMEST.put(decodeString(94, '\u0000', 5).intern(), imei);
				}

				JSONArray deviceIds = new JSONArray();
				deviceIds.put(objectBuild);
				deviceIds.put(objectSSAID);
				deviceIds.put(objectIMEST);

				deviceObject.put(decodeString(162, '\u0000', 7).intern(), decodeString(169, '\u7439', 7).intern());
                    deviceObject.put(decodeString(176, '\u0000', 19).intern(), Build.MANUFACTURER);
				deviceObject.put(decodeString(195, '\u0000', 11).intern(), Build.VERSION.CODENAME);
				deviceObject.put(decodeString(206, '\u9704', 14).intern(), Build.VERSION.SDK_INT);
				deviceObject.put(decodeString(220, '\u0000', 7).intern(), context.getApplicationContext().getPackageName());
				deviceObject.put(decodeString(227, '\ucaa2', 10).intern(), 21);
				deviceObject.put(decodeString(237, '\u9e5a', 14).intern(), decodeString(251, '\ucd1a', 5).intern());
				deviceObject.put(decodeString(256, '\u0000', 10).intern(), deviceIds);
				deviceObject.put(decodeString(266, '\u19cf', 15).intern(), Build.MODEL);

				deviceObject.put(decodeString(281, '\u6442', 16).intern(), isFingerprintAvailable());
				callback.onResult(deviceObject);
				return;
			}

			CacheEntry cacheEntry = this.entries.get(key);

			if (cacheEntry == null) {
				callback.onResult(null);
				return;
			}

			AbstractCollection<BridgeFlag> flags = cacheEntry.getFlags();
            final boolean flagFingerprint = flags.contains(BridgeFlag.FINGERPRINT);
            final boolean flagEncrypt = flags.contains(BridgeFlag.ENCRYPT);

			Object originalValue = null;
            if (!flagEncrypt && !flagFingerprint) {
				originalValue = cacheEntry.getValue();
			} else {
                final String iv = cacheEntry.getIv();
                String strValue = (String) cacheEntry.getValue();
                byte[] value = Base64.decode(strValue, Base64.NO_WRAP);
                byte[] get_iv = Base64.decode(iv, Base64.NO_WRAP);
				byte[] serialized = cipher.decrypt(value, get_iv);
				ByteArrayInputStream bytestream = new ByteArrayInputStream(serialized);
				ObjectInputStream in = new ObjectInputStream(bytestream);
				originalValue = in.readObject();
			}

			// Fingerprint-protected entries are only released after the user authenticates
			if (flagFingerprint && isFingerprintAvailable() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String title;
                if (!TextUtils.isEmpty(cacheEntry.getTitle())) {
                    title = cacheEntry.getTitle();
                } else {
                    title = decodeString(57, '\u725a', 28).intern();
                }

                FingerprintDialog.AuthCallback authCallback = new AuthCallbackAdapter(new WeakReference<>(SecureDataStore.this), callback, originalValue);

                if (SecureDataStore.activityRef != null) {
                    FingerprintDialog dialog = new FingerprintDialog();
                    dialog.setFingerprintManager(fingerprintManager);
                    dialog.setTitle(title);
                    dialog.show(SecureDataStore.activityRef.get().getFragmentManager(), decodeString(45, '\u0000', 2).intern());
                    dialog.setAuthCallback(authCallback);
                } else {
                    authCallback.onFailure();
                }
                return;
            }

            final Object aux = originalValue;
            if (!flagFingerprint || isFingerprintAvailable()) {
                callback.onResult(aux);
            } else {
                callback.onResult(null);
            }
		} catch (Exception e) {
			callback.onResult(null);
		}
	}

    public final void release() {
        this.activityRef = null;
        this.context = null;
        this.fingerprintManager = null;
    }

	interface ResultListener {
		void onResult(Object object);
	}

    static final class AuthCallbackAdapter implements FingerprintDialog.AuthCallback {
        private WeakReference<SecureDataStore> ownerRef;
        private ResultListener callback;
        private Object result;

        public AuthCallbackAdapter(WeakReference<SecureDataStore> ownerRef, ResultListener callback, Object result) {
            this.ownerRef = ownerRef;
            this.callback = callback;
            this.result = result;
        }

        @Override
        public final void onSuccess() {
            try {
                if (ownerRef.get() != null) {
                    callback.onResult(result);
                }
            } catch (Exception e) {
                callback.onResult(null);
            }
        }

        @Override
        public final void onFailure() {
            callback.onResult(null);
        }
    }

    static final class SerializableJsonObject implements Serializable {
		private transient JSONObject jsonObject;

		public SerializableJsonObject(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}

		public final JSONObject getJsonObject() {
			return this.jsonObject;
		}

		private void writeObject(ObjectOutputStream out) throws IOException {
			out.defaultWriteObject();
			out.writeUTF(this.jsonObject.toString());
		}

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			try {
				this.jsonObject = new JSONObject(in.readUTF());
			} catch (Exception e) {
			}
		}
	}

    static final class SerializableJsonArray implements Serializable {
		private transient JSONArray jsonArray;

		public SerializableJsonArray(JSONArray jsonArray) {
			this.jsonArray = jsonArray;
		}

		public final JSONArray getJsonArray() {
			return this.jsonArray;
		}

		private void writeObject(ObjectOutputStream out) throws IOException {
			out.defaultWriteObject();
			out.writeUTF(this.jsonArray.toString());
		}

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			try {
				this.jsonArray = new JSONArray(in.readUTF());
			} catch (Exception e) {
			}
		}
	}

	final class SaveFileTask extends AsyncTask {
		private SecureDataStore owner;

		private SaveFileTask() {
            this.owner = SecureDataStore.this;
        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            try {
                Serializable objectToStore = (Serializable) objects[0];
                String fileName = (String) objects[1];
                FileOutputStream outStream = owner.context.openFileOutput(fileName, Context.MODE_PRIVATE);
                ObjectOutputStream out = new ObjectOutputStream(outStream);
                out.writeObject(objectToStore);
                out.flush();
                out.close();
            } catch (IOException e) {
            }
            return null;
        }
    }

	private static int stateCounter;
	private static int stateIndex = 1;
	private static char [] decodeTable = {};

	private static long decodeKey = -4673828173808149884L;

	// Decodes a string stored in the character table
	private static String decodeString(int offset, char constant, int length) {
		stateCounter = (stateIndex + 83) % 128;

		char[] result = new char[length];
		for (int stringIndex = 0; stringIndex < length; ) {
			stateIndex = (stateCounter + 43) % 128;

            switch (stateIndex % 2 == 0 ? (char) 86 : (char) 94) {
				case 86:
					result[stringIndex] = (char) ((int)(decodeTable[offset >> stringIndex]+ (long)stringIndex * decodeKey +(int)constant));
					stringIndex += 0; break;
				default:
					result[stringIndex] = (char) ((int)(decodeTable[offset+ stringIndex] ^ (long)stringIndex * decodeKey ^(int)constant));
					stringIndex++;
					break;
			}

			stateIndex = (stateCounter + 91) % 128;
		}
		return new String(result);
	}
}
