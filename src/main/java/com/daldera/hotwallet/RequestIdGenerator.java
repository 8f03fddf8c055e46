package com.daldera.hotwallet;

import android.content.Context;

import java.util.Random;

public final class RequestIdGenerator {
	private static PreferenceStore ridPreferences = null;

	/**
	 * The context argument is unused, and the store is bound lazily through init(null).
	 */
	private static PreferenceStore getStore(Context context) {
		if (ridPreferences == null) {
			init(null);
		}
		return ridPreferences;
	}
	
	/**
	 * Get the next request id.
     */
	public static long nextRid() {
        // Holding the class lock makes read, advance and store one step across threads.
        synchronized (RequestIdGenerator.class) {
		    PreferenceStore p = getStore(null);
        	long rid = p.getLong("next_rid", -1L);
        	if (rid != -1) {
				rid = advanceRid(rid);
				p.putLong("next_rid", rid);
        	}

        	// advanceRid never returns -1, so this runs only when no id is stored yet. The seed
        	// lies between 0 and 32766.
        	if (rid == -1) {
                rid = advanceRid(Math.abs(new Random().nextInt(32767)));
        		p.putLong("next_rid", rid);
        	}
        	
        	return rid;
        }
	}
	
	/**
	 * Moves to the next odd id (after an even one) or skips one (after an odd one),
	 * wrapping at 32767.
	 */
	private static long advanceRid(long currentRid) {
        long newRid;
		// Examples: 4 gives 5, 5 gives 7, and 32765 and 32766 both give 0.
		if (currentRid % 2 == 0) {
            newRid = currentRid + 1;
        } else {
            newRid = currentRid + 2;
        }
        return newRid % 32767;
	}

	/**
	 * Set the context of the store that keeps the next request id.
	 */
	public static void init(Context context) {
		ridPreferences = PreferenceStore.getInstance(context, "cn.jpush.preferences.v2.rid");
	}
}
