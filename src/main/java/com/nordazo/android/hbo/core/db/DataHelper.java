/*
 * Owns one writable SQLite database, opened through SQLiteHelper when constructed, and offers
 * insert, delete and query helpers that take table and column names as plain strings; every method
 * uses that one handle until close releases it.
 */
package com.nordazo.android.hbo.core.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DataHelper {

	private SQLiteDatabase db;
	private Context context;
	/*Variables de acceso a la base de datos*/
	private static final String DATABASE_NAME = "hbo-phone.db";
	private static final int DATABASE_VERSION = 1;
	
	
	public DataHelper(Context context) {
		this.context = context;
		// getWritableDatabase runs SQLiteHelper.onCreate when the file is new, so the tables exist
		// before any helper is called.
		this.db = new SQLiteHelper(this.context, DATABASE_NAME, null, DATABASE_VERSION).getWritableDatabase();
	}
	
	public void insert(String tablename,String colums,String valores){
		String sql = "INSERT INTO " + tablename + "(" + colums + ")VALUES (" + valores + ")";
		this.db.execSQL(sql);
    }
	
	public void deleteAll(String tablename){
		this.db.delete(tablename, null, null);
	}
	
	public void deleteItem(String tablename,String clave,String igual){
		// Deletes the rows whose clave column equals igual, which is passed as a bound argument.
		this.db.delete(tablename, clave + " = ?", new String[]{String.valueOf(igual)});
	}
	
	public Cursor selectAll(String tableName ,String[] colums,String orderbyOrGroupBy){
		return this.db.query(tableName, colums, null, null, null, null, null);
    }
	
	public Cursor selectItem(String tablename,String[] colums, String busqueda){
		return this.db.query(tablename, colums, busqueda, null, null, null, null);
    }
	
	public void close(){
		if(this.db != null){
			this.db.close();
		}
	}
	
}
