/*
 * Wraps the search-history and user tables of the database opened by UserDbOpenHelper; every
 * method opens the database, runs one statement and closes both the database and the helper, so no
 * connection is held between calls.
 */
package com.garvirix.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garvirix.bean.OldSearch;
import com.garvirix.db.UserDbOpenHelper;

public class UserService {
	
	private UserDbOpenHelper op;
	
	public UserService(UserDbOpenHelper op) {
		this.op = op;
	}
	
	/**
	 *  插入一条查询记录
	 */
	public void insert(String nameString) {
		SQLiteDatabase db = op.getWritableDatabase();
		db.execSQL("insert into search(nameString)values(?)", new Object[]{nameString});
		db.close();
		op.close();
	}
	
	public void delete() {
		SQLiteDatabase db = op.getWritableDatabase();
		db.execSQL("delete from search");
		db.close();
		op.close();
	}
	/**
	 *  查询历史记录（目前总是返回null）
	 *  @return
	 */
	public OldSearch query(){
		SQLiteDatabase db = op.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from search ", new String[]{});
		OldSearch  sh = null;
		cursor.close();
		db.close();
		op.close();
		return sh;
	}
	
	public String update(String username,String pwd){
		SQLiteDatabase db = op.getWritableDatabase();
		// Returns the given pwd whether or not any row matched username.
		db.execSQL("update user set pwd=? where username=?" , new Object[]{pwd, username});
			db.close();
			op.close();
		return pwd;
	}
	

}
