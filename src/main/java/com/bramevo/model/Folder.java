/*
 * Builds a folder from one JSON object from the server, reading each of its four keys only when
 * present. A missing key leaves its field at 0 or null.
 */
package com.bramevo.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Folder {

    private long id;
    private String name, creationDate;
    private int orderNumber;

    public Folder(JSONObject folderObject) throws JSONException {
        if(folderObject.has("id")){
            this.id = folderObject.getLong("id");
        }
        if(folderObject.has("name")){
            this.name = folderObject.getString("name");
        }
        // A present but unreadable order_number or creation_date is printed and skipped, leaving
        // the default. A bad name is not caught here and throws to the caller.
        if(folderObject.has("order_number")) {
            try {
                this.orderNumber = folderObject.getInt("order_number");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(folderObject.has("creation_date")){
            try {
                this.creationDate = folderObject.getString("creation_date");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
