/*
 * Static helpers shared by the GUI: pivot-aware edge and alignment math on a Node's layout,
 * in-place 2D transforms of packed quad vertices, projection of points to screen pixels, time and
 * date text formatting, and reflective object construction. The layout helpers read pivot, size
 * and scale from node.layout, and treat a node without a pivot as anchored at its bottom-left
 * (pivot 0). projectToScreen writes into the one shared vector v, so a caller must read its result
 * before calling it again, as projectRect does. The day and date helpers share a fixed
 * 28800-second shift, so day starts and formatted dates agree.
 */
package com.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Constructor;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.badlogic.gdx.utils.viewport.Viewport;

public class GameUtils {
	
	/**
	 * When false, debugLog returns before building any string.
	 */
	public static boolean debugEnabled = true;
	/**
	 * Result holder for projectToScreen; each call overwrites it.
	 */
	public static Vector2 v = new Vector2();
	
	/**
	 * Returns the x to give the node so its scaled box is centred on v; with no pivot, width 100
	 * and scale 1, v = 200 gives 150, and with pivot 0.5 it gives 200 unchanged.
	 */
	public static float alignCenterX(Node node, float v) {
		return v - (0.5f - (node.layout.hasPivot ? node.layout.pivotX : 0.0f)) * node.layout.width * node.layout.scaleX;
	}
	
	public static float alignCenterY(Node node, float v) {
		return v - (0.5f - (node.layout.hasPivot ? node.layout.pivotY : 0.0f)) * node.layout.height * node.layout.scaleY;
	}
	
	/**
	 * Position minus the pivot's share of the scaled width; x 100, pivot 0.5, width 40 and scale 2
	 * give 100 - 0.5 * 80 = 60.
	 */
	public static float getLeftEdge(Node node) {
		float x = 0.0f;
		if (node.layout.hasPivot) x = node.layout.pivotX;
		x = node.layout.x - x * node.layout.width * node.layout.scaleX;
		return x;
	}
	
	/**
	 * Mirror of getLeftEdge; the same numbers give 100 + 0.5 * 80 = 140.
	 */
	public static float getRightEdge(Node node) {
		float x = 0.0f;
		if (node.layout.hasPivot) x = node.layout.pivotX;
		x = node.layout.x + (1.0f - x) * node.layout.width * node.layout.scaleX;
		return x;
	}
	
	/**
	 * Inverse of offsetRightX: the x that puts the node's right edge at v.
	 */
	public static float alignRightX(Node node, float v) {
		return v - (1.0f - (node.layout.hasPivot ? node.layout.pivotX : 0.0f)) * node.layout.width * node.layout.scaleX;
	}
	
	/**
	 * The right edge a node placed at x = v would have, v plus the scaled width right of the
	 * pivot.
	 */
	public static float offsetRightX(Node node, float v) {
		return v + (1.0f - (node.layout.hasPivot ? node.layout.pivotX : 0.0f)) * node.layout.width * node.layout.scaleX;
	}
	
	public static float getTopEdge(Node node) {
		float y = 0.0f;
		if (node.layout.hasPivot) y = node.layout.pivotY;
		y = node.layout.y + (1.0f - y) * node.layout.height * node.layout.scaleY;
		return y;
	}
	
	/**
	 * Vertical counterparts of alignRightX and offsetRightX, using pivotY, height and scaleY.
	 */
	public static float alignTopY(Node node, float v) {
		return v - (1.0f - (node.layout.hasPivot ? node.layout.pivotY : 0.0f)) * node.layout.height * node.layout.scaleY;
	}
	
	public static float offsetTopY(Node node, float v) {
		return v + (1.0f - (node.layout.hasPivot ? node.layout.pivotY : 0.0f)) * node.layout.height * node.layout.scaleY;
	}
	
	public static float getBottomEdge(Node node) {
		float y = 0.0f;
		if (node.layout.hasPivot) y = node.layout.pivotY;
		y = node.layout.y - y * node.layout.height * node.layout.scaleY;
		return y;
	}
	
	/**
	 * Places the box centre at (x, y) by subtracting, per axis, the offset from the pivot to the
	 * centre.
	 */
	public static void setPositionCentered(Node node, float x, float y) {
		float pivotX = node.layout.hasPivot ? node.layout.pivotX : 0.0f;
		float pivotY = node.layout.hasPivot ? node.layout.pivotY : 0.0f;
		node.setPosition(
			x - (0.5f - pivotX) * node.layout.width * node.layout.scaleX,
			y - (0.5f - pivotY) * node.layout.height * node.layout.scaleY
		);
	}
	
	/**
	 * Places the bottom-left corner at (x, y); the position becomes x + pivot * width * scale, so
	 * pivot 0.5, width 40, scale 1 and x 10 give 30.
	 */
	public static void setPositionBottomLeft(Node node, float x, float y) {
		float pivotX = node.layout.hasPivot ? node.layout.pivotX : 0.0f;
		float pivotY = node.layout.hasPivot ? node.layout.pivotY : 0.0f;
		node.setPosition(
			x - (0.0f - pivotX) * node.layout.width * node.layout.scaleX,
			y - (0.0f - pivotY) * node.layout.height * node.layout.scaleY
		);
	}
	
	public static void debugLog(String TAG, Object ... args) {
		if (!debugEnabled) return;
		String line = "";
		// Joins the arguments with ", " and writes null ones as null, so a null argument never
		// throws.
		for (int i = 0; i < args.length; ++i) {
			if (i > 0) line += ", ";
			if (args[i] != null) line += args[i].toString();
			else line += "null";
		}
		Gdx.app.log(TAG, line);
	}
	
	/**
	 * Applies only the 2D affine part of the column-major matrix (columns 0 and 1 plus the
	 * translation column) to x and y of four vertices with a stride of five floats; z and the
	 * perspective row are ignored and the other floats, such as the packed colour, are left alone.
	 */
	public static void transformQuad(float [] vertices, int offset, Matrix4 matrix) {
		float [] m = matrix.val;
		float m00 = m[0], m01 = m[1], m10 = m[4], m11 = m[5], m30 = m[12], m31 = m[13];
		float x = vertices[0+offset], y = vertices[1+offset];
		vertices[0+offset] = x * m00 + y * m10 + m30;
		vertices[1+offset] = x * m01 + y * m11 + m31;
		x = vertices[5+offset]; y = vertices[6+offset];
		vertices[5+offset] = x * m00 + y * m10 + m30;
		vertices[6+offset] = x * m01 + y * m11 + m31;
		x = vertices[10+offset]; y = vertices[11+offset];
		vertices[10+offset] = x * m00 + y * m10 + m30;
		vertices[11+offset] = x * m01 + y * m11 + m31;
		x = vertices[15+offset]; y = vertices[16+offset];
		vertices[15+offset] = x * m00 + y * m10 + m30;
		vertices[16+offset] = x * m01 + y * m11 + m31;
	}
	
	/**
	 * Same transform as transformQuad, limited to the first two vertices at offsets 0 and 5.
	 */
	public static void transformPair(float [] vertices, int offset, Matrix4 matrix) {
		float [] m = matrix.val;
		float m00 = m[0], m01 = m[1], m10 = m[4], m11 = m[5], m30 = m[12], m31 = m[13];
		float x = vertices[0+offset], y = vertices[1+offset];
		vertices[0+offset] = x * m00 + y * m10 + m30;
		vertices[1+offset] = x * m01 + y * m11 + m31;
		x = vertices[5+offset]; y = vertices[6+offset];
		vertices[5+offset] = x * m00 + y * m10 + m30;
		vertices[6+offset] = x * m01 + y * m11 + m31;
	}
	
	public static Vector2 projectToScreen(float x, float y, Matrix4 matrix, float vpx, float vpy, float vpWidth, float vpHeight) {
		float [] m = matrix.val;
		// An exact w of 1 skips the divide, as with an orthographic matrix.
		boolean p = m[3] * x + m[7] * y + m[15] == 1.0f;
		float wz = 1.0f;
		if (!p) wz = 1.0f / (m[3] * x + m[7] * y + m[15]);
		v.x = m[0] * x + m[4] * y + m[12];
		v.y = x * m[1] + y * m[5] + m[13];
		if (!p) {
			v.x *= wz;
			v.y *= wz;
		}
		// Maps normalised coordinates from -1..1 to pixels: with vpWidth 800 and vpx 0, x = 0 maps
		// to 400 and x = 1 to 800.
		v.x = vpWidth * (v.x + 1) / 2 + vpx;
		v.y = vpHeight * (v.y + 1) / 2 + vpy;
		return v;
	}
	
	/**
	 * Projects two opposite corners over the full screen size, keeping the first as the origin and
	 * the difference as the size; the first corner is copied into r before the second call
	 * overwrites the shared vector.
	 */
	public static void projectRect(float x, float y, float w, float h, Matrix4 matrix, Rectangle r) {
		Vector2 p = projectToScreen(x, y, matrix, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		r.x = p.x;
		r.y = p.y;
		p = projectToScreen(x + w, y + h, matrix, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		r.width = p.x - r.x;
		r.height = p.y - r.y;
	}
	
	public static boolean isInViewport(Viewport viewport, int screenX, int screenY) {
		int x = viewport.getScreenX();
		int x1 = x + viewport.getScreenWidth();
		int y = viewport.getScreenY();
		int y1 = y + viewport.getScreenHeight();
		// Input y grows downward while the viewport's screen box grows upward, so y is flipped
		// against the screen height before the half-open range test.
		screenY = Gdx.graphics.getHeight() - 1 - screenY;
		return screenX >= x && screenX < x1 && screenY >= y && screenY < y1;
	}
	
	private static String padTwoDigits(int v) {
		if (v < 10) return "0" + v;
		return Integer.toString(v);
	}
	
	/**
	 * Gives hh:mm:ss with each part padded to two digits, hours wrapping at a day: 3725 gives
	 * 01:02:05 and 90000 gives 01:00:00.
	 */
	public static String formatClock(int time) {
		int h = (time % 86400) / 3600;
		int m = (time % 3600) / 60;
		int s = (time % 60);
		String r = "";
		if (h >= 10) {
			r += h;
		}
		else if (h > 0) {
			r += "0" + h;
		}
		else {
			r += "00";
		}
		if (m >= 10) {
			r += ":" + m;
		}
		else if (m > 0) {
			r += ":0" + m;
		}
		else {
			r += ":00";
		}
		if (s >= 10) {
			r += ":" + s;
		}
		else if (s > 0) {
			r += ":0" + s;
		}
		else {
			r += ":00";
		}
		return r;
	}
	
	/**
	 * Picks the largest unit by which letters the format holds, then replaces each letter with its
	 * value: without m the s field gets the whole time (125 gives 125), and 3725 with h:m:s gives
	 * 1:02:05. Replacement is per character, so every s, m, h or D in the format is replaced, and
	 * only m and s are padded.
	 */
	public static String formatTemplate(int time, String format) {
		if (format.indexOf("m") < 0) {
			return format.replace("s", padTwoDigits(time));
		}
		else if (format.indexOf("h") < 0) {
			return format
				.replace("m", padTwoDigits(time / 60))
				.replace("s", padTwoDigits(time % 60));
		}
		else if (format.indexOf("D") < 0) {
			return format
				.replace("h", Integer.toString(time / 3600))
				.replace("m", padTwoDigits((time % 3600) / 60))
				.replace("s", padTwoDigits(time % 60));
		}
		return format
			.replace("D", Integer.toString(time / 86400))
			.replace("h", Integer.toString((time % 86400) / 3600))
			.replace("m", padTwoDigits((time % 3600) / 60))
			.replace("s", padTwoDigits(time % 60));
	}
	
	/**
	 * Like formatTemplate, but when the format holds D and spaces is true each value gets a unit
	 * letter and a space: 90061 with Dhms gives "1D 1H 01m 01s ". No inserted unit letter is hit
	 * by a later replacement, since each later pass looks for a different letter.
	 */
	public static String formatTemplateWithUnits(int time, String format, boolean spaces) {
		if (format.indexOf("m") < 0) {
			return format.replace("s", padTwoDigits(time));
		}
		else if (format.indexOf("h") < 0) {
			return format
				.replace("m", padTwoDigits(time / 60))
				.replace("s", padTwoDigits(time % 60));
		}
		else if (format.indexOf("D") < 0) {
			return format
				.replace("h", Integer.toString(time / 3600))
				.replace("m", padTwoDigits((time % 3600) / 60))
				.replace("s", padTwoDigits(time % 60));
		}
		return format
			.replace("D", Integer.toString(time / 86400) + (spaces ? "D " : ""))
			.replace("h", Integer.toString((time % 86400) / 3600) + (spaces ? "H " : ""))
			.replace("m", padTwoDigits((time % 3600) / 60) + (spaces ? "m " : ""))
			.replace("s", padTwoDigits(time % 60) + (spaces ? "s " : ""));
	}
	
	public static long currentUnixSeconds() {
		return System.currentTimeMillis() / 1000L;
	}
	
	public static long dayStartSeconds() {
		// Subtracts the time elapsed since the last shifted midnight, giving the Unix second at
		// which the current shifted day began.
		long t = System.currentTimeMillis() / 1000L;
		long dayStart = (28800L + t) % 86400L;
		dayStart = t - dayStart;
		return dayStart;
	}
	
	public static long secondsUntilNextDay() {
		long t = currentUnixSeconds();
		long dayStart = dayStartSeconds();
		// Lies between 1 and 86400, reaching 86400 exactly at a day start.
		return 86400L - (t - dayStart);
	}
	
	/**
	 * Walks whole years, then whole months, forward from 1970 on the shifted time, leaving
	 * secondsSince1970 at the start of the current month; month is 1-based and no value is padded.
	 * For 0 the shifted value is 28800, giving year 1970, month 1, day 1, hour 8, minute 0, second
	 * 0.
	 */
	public static String formatDate(int unixSeconds, String format) {
		int secondsSince1970 = 0;
		int [] daysPerMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		int year = 1970;
		int month = 0;
		int day = 1;
		int hour = 0;
		int minute = 0;
		int second = 0;
		boolean isLeapYear = false;
		
		unixSeconds += 28800; // timezone adjust
		
		int i = 1970;
		for (; secondsSince1970 <= unixSeconds; ++i) {
			// The flag keeps the found year's value for the February check below.
			isLeapYear = (i % 4 == 0 && i % 100 != 0) || i % 400 == 0;
			int daysPerYear = isLeapYear ? 366 : 365;
			if (secondsSince1970 + daysPerYear * 86400 > unixSeconds) {
				year = i;
				break;
			}
			secondsSince1970 += daysPerYear * 86400;
		}

		for (i = 0; i < daysPerMonth.length; ++i) {
			int additional = daysPerMonth[i] * 86400;
			if (i == 1 && isLeapYear) additional += 86400;

			if (secondsSince1970 + additional > unixSeconds) {
				month = i + 1;
				break;
			}
			secondsSince1970 += additional;
		}
		
		day = (unixSeconds - secondsSince1970) / 86400 + 1;
		// Years and months start on whole days, so the time of day comes straight from the shifted
		// seconds.
		hour = (unixSeconds % 86400) / 3600;
		minute = (unixSeconds % 3600) / 60;
		second = (unixSeconds % 60);
		
		return format
			.replace("Y", Integer.toString(year))
			.replace("M", Integer.toString(month))
			.replace("D", Integer.toString(day))
			.replace("h", Integer.toString(hour))
			.replace("m", Integer.toString(minute))
			.replace("s", Integer.toString(second));
	}
	
	public GameUtils() {
		
	}
	
	/**
	 * Combines four elements, most significant first, into one int.
	 */
	public static int readIntBigEndian(short [] bytes) {
		int r = (bytes[0] << 24) | (bytes[1] << 16);
		r |= bytes[2] << 8;
		r |= bytes[3];
		return r;
	}
	
	/**
	 * Tries the public no-arg constructor first, then the declared one forced accessible.
	 */
	public static Object newInstanceOf(Class forType) {
		try {
			return ClassReflection.newInstance(forType);
		}
		catch (Exception ex) {
			try {
				Constructor c = ClassReflection.getDeclaredConstructor(forType);
				c.setAccessible(true);
				return c.newInstance();
			} catch (SecurityException ignored) {
			} catch (ReflectionException ignored) {
				// An enum yields its first constant; a constant with its own body is a subclass
				// without constants, so its superclass is asked instead.
				if (ClassReflection.isAssignableFrom(Enum.class, forType)) {
					if (forType.getEnumConstants() == null) forType = forType.getSuperclass();
					return forType.getEnumConstants()[0];
				}
				if (forType.isArray()) throw new SerializationException("Encountered JSON object when expected array of type: " + forType.getName(), ex);
				else if (ClassReflection.isMemberClass(forType) && !ClassReflection.isStaticClass(forType))
					throw new SerializationException("Class cannot be created (non-static member class): " + forType.getName(), ex);
				else
					throw new SerializationException("Class cannot be created (missing no-arg constructor): " + forType.getName(), ex);
			} catch (Exception e) {
				// Any other failure replaces the first exception as the cause of the error thrown
				// below; a SecurityException keeps the first one.
				ex = e;
			}
			throw new SerializationException("Error constructing instance of class: " + forType.getName(), ex);
		}
	}
	
}
