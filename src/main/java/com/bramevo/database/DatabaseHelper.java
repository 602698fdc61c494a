/*
 * Keeps user-made boxes and their items, each with text and meaning, in a local SQLite database
 * named "boxes" at version 1. Every method picks a pair of tables from its type argument: exactly
 * "words" selects the words tables, and any other value selects the sentences tables. Items point
 * to their box through box_id. Each method opens the database itself and closes it before
 * returning.
 */
package com.bramevo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bramevo.model.Box;
import com.bramevo.model.Item;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context appct) {
        super(appct, "boxes", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase dtb) {
        // Columns other than id are declared without a type, so SQLite keeps each value with the
        // type it was given. The INTEGER PRIMARY KEY id is assigned on insert.
        dtb.execSQL("CREATE TABLE words_box(id INTEGER PRIMARY KEY,name  )");
        dtb.execSQL("CREATE TABLE sentences_box(id INTEGER PRIMARY KEY,name  )");
        dtb.execSQL("CREATE TABLE words(id INTEGER PRIMARY KEY,box_id,text,mean  )");
        dtb.execSQL("CREATE TABLE sentences(id INTEGER PRIMARY KEY,box_id,text,mean  )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase dtb, int oldVersion, int newVersion) {
        dtb.execSQL("DROP TABLE IF EXISTS words_box");
        dtb.execSQL("DROP TABLE IF EXISTS sentences_box");
         onCreate(dtb);
    }

    public void addBox(String type, String box_name){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", box_name);
        db.insert((type.equals("words")?"words_box":"sentences_box"), null, values);
        db.close();

    }
    public void deleteBox(String type, String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound as a parameter; only the table name, chosen from two fixed names, is
        // joined into the SQL.
        db.delete((type.equals("words")?"words_box":"sentences_box"), " id = ?", new String[]{String.valueOf(id)});
       db.close();
    }
    public List<Box> getBoxes(String type){
        List<Box> boxes = new ArrayList<Box>();
        String s = "SELECT  id,name from "+(type.equals("words")?"words_box":"sentences_box");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor dt = db.rawQuery(s ,null);
        // On an empty table, isAfterLast is already true, so the loop is skipped and an empty list
        // is returned.
        dt.moveToFirst();
        while (!dt.isAfterLast()){
            Box b = new Box();
            b.setId(dt.getString(0));
            b.setName(dt.getString(1));
            // The count comes from a separate query run once for each box.
            b.setCount(countItems(type,dt.getString(0)));
            boxes.add(b);
            dt.moveToNext();
        }
        dt.close();
        db.close();
        return boxes;
    }
    public String countItems(String type,String boxId){
        Cursor cursor;
        int count =0;
        String s ="select count(*) from "+(type.equals("words")?"words":"sentences")+" where `box_id` = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        cursor = db.rawQuery(s,new String[]{String.valueOf(boxId)});
        // If the cursor has no row, the count stays 0.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        // Returned as a decimal string, for example "3".
        return count + "";
    }
    public void addItem(String type,String text, String mean,String boxId){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("box_id", boxId);
        values.put("text", text);
        values.put("mean", mean);
        db.insert((type.equals("words")?"words":"sentences"), null, values);
        db.close();

    }
    public void updateItem(String type, String text, String mean, String id){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("text", text);
        values.put("mean", mean);
        // Only text and meaning change; the item keeps its box_id.
        db.update((type.equals("words")?"words":"sentences"),values,"id = ?",new String[]{String.valueOf(id)});
        db.close();
    }
    public void deleteItem(String type, String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete((type.equals("words")?"words":"sentences"), " id = ?", new String[]{String.valueOf(id)});
        db.close();
    }
    public List<Item> getItems(String type,String boxId){
        List<Item> words = new ArrayList<Item>();
        String s = "SELECT  id,text,mean from "+(type.equals("words")?"words":"sentences")+" where box_id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        // The box id is bound as a parameter, so the result holds only that box's rows, or none at
        // all.
        Cursor dt = db.rawQuery(s, new String[]{String.valueOf(boxId)});
        dt.moveToFirst();
        while (!dt.isAfterLast()){
            Item i = new Item();
            i.setId(dt.getString(0));
            i.setText(dt.getString(1));
            i.setMeaning(dt.getString(2));

            words.add(i);

            dt.moveToNext();
        }
        dt.close();
        db.close();
        return words;
    }
}
