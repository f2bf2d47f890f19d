/*
 * Builds the schema from the statements Tables loads, running each one in list order when the
 * database is first created and again on an upgrade from version 1.
 */
package com.nordazo.android.hbo.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nordazo.android.hbo.core.db.sql.Tables;

public class SQLiteHelper extends SQLiteOpenHelper{

	public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Tables t = new Tables();
		for(int i = 0; i < t.getTables().size(); i++){
			db.execSQL(t.getTables().get(i));
		}
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade starting above version 1 changes nothing; from version 1 the mySports table
		// is dropped and every statement is run again.
		if (oldVersion>1){
			return;
		}else{
			db.execSQL( "DROP TABLE IF EXISTS mySports" );
			Tables t = new Tables();
			for(int i = 0; i < t.getTables().size(); i++){
				db.execSQL(t.getTables().get(i));
			}
		}
		
	}

}
