/*
 * Mutable holder for a call-related user record: a room_id, ids, a status flag with a
 * block_message, a list of StunServerModel entries, a demo_video string and several int counters.
 * Every field has a plain getter and setter with no validation.
 */
package com.cynoro.voicecall.retromodel;

import java.util.ArrayList;

public class VideoCallUserModel {
    /**
     * Unset int fields stay 0, status stays false and object fields stay null, so callers cannot
     * assume a value was supplied.
     */
    private int video_status;

    private String room_id;

    private ArrayList<StunServerModel> stun_server;

    private String id;

    private String user_id;

    private String block_message;

    private boolean status;

    private String demo_video;

    private int second;

    private int counter;

    private int video_count;

    public String getBlock_message() {
        return block_message;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setBlock_message(String block_message) {
        this.block_message = block_message;
    }

    public String getDemo_video() {
        return demo_video;
    }

    public void setDemo_video(String demo_video) {
        this.demo_video = demo_video;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made by the caller change this model,
     * and the result is null until setStun_server runs.
     */
    public ArrayList<StunServerModel> getStun_server() {
        return stun_server;
    }

    /**
     * Keeps the caller's reference, so later changes to that list show through this model.
     */
    public void setStun_server(ArrayList<StunServerModel> stun_server) {
        this.stun_server = stun_server;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public int getVideo_status() {
        return video_status;
    }

    public void setVideo_status(int video_status) {
        this.video_status = video_status;
    }

    public int getVideo_count() {
        return video_count;
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
