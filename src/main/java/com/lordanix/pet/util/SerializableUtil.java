/*
 * Turns objects and lists into Base64 text through Java serialization and back, so they can be
 * stored as plain strings. Writing and reading use the same android.util.Base64 DEFAULT flags. Any
 * stored object must be Serializable for writeObject to succeed.
 */
package com.lordanix.pet.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

public class SerializableUtil{
	/**
	 * 序列化list，并编码成Base64 String
	 * 
	 * @param list
	 *            需序列化的对象
	 * @return 返回编码后的String
	 * @throws IOException
	 */
	public static <E> String list2String(List<E> list) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(list);
		String listString = new String(android.util.Base64.encode(baos.toByteArray(), android.util.Base64.DEFAULT));
		oos.close();
		return listString;
	}
	
	/**
	 * Uses the same encoding as list2String, except that a null object becomes an empty string,
	 * which str2Obj maps back to null.
	 */
	public static String obj2Str(Object obj) throws IOException {
		if (obj == null)
			return "";
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(obj);
		String listString = new String(android.util.Base64.encode(baos.toByteArray(), android.util.Base64.DEFAULT));
		oos.close();
		return listString;
	}
	
	/**
	 * 将String 字符串decode后 反序列化 成Object对象
	 * 
	 * @param base64
	 *           需序列化的字符串
	 * @return 返回序列化后的Object对象
	 * @throws StreamCorruptedException
	 * @throws IOException
	 */
	public static Object str2Obj(String base64) throws StreamCorruptedException,
	IOException {
		// An empty string returns null at once; a null string cannot be passed, because length()
		// is called on it first.
		if (base64.length() == 0)
			return null;
		byte[] mByte = android.util.Base64.decode(base64.getBytes(), android.util.Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(mByte);
		ObjectInputStream ois = new ObjectInputStream(bais);
		Object stringObj=null; 
		try {
			stringObj = ois.readObject();
		} catch (ClassNotFoundException e) {
			// An unknown class is reported as null instead of thrown, while corrupt data still
			// comes out as an IOException.
			e.printStackTrace();
			return null;
		}
		return stringObj;
	}
	
	/**
	 * 将String 字符串decode后 反序列化 成List
	 * 
	 * @param base64
	 *            需序列化的字符串
	 * @return 返回序列化后的<E>List对象
	 * @throws StreamCorruptedException
	 * @throws IOException
	 */
	public static <E> List<E> string2List(String base64) throws StreamCorruptedException,
			IOException {
		if (base64.length() == 0)
			return null;
		byte[] mByte = android.util.Base64.decode(base64.getBytes(), android.util.Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(mByte);
		ObjectInputStream ois = new ObjectInputStream(bais);
		List<E> stringList=null; 
		try {
			// The cast is unchecked and E is never verified, so a wrong element type only fails
			// later, where an element is used. On ClassNotFoundException the method returns the
			// initial null.
			stringList = (List<E>) ois.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return stringList;
	}
}
