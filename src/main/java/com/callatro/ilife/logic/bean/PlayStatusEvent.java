/*
 * Snapshot of playback state filled by one constructor call and read through getters, with no
 * setters.
 */
package com.callatro.ilife.logic.bean;

public class PlayStatusEvent {
    private int what;
    /**
     * These fields are package-private, so classes in the same package can read them directly as
     * well as through the getters.
     */
    int  isPlayingValue ;
    int  listpos;
    int  playpos;
    int  duration;
    String songname;
    int   volume;

    /**
     * Arguments come in the order isPlayingValue, listpos, playpos, duration, songname, volume.
     * Four adjacent ints share one type, so passing them out of order still compiles.
     */
    public PlayStatusEvent( int  isPlayingValue ,int  listpos,int  playpos,int  duration,String songname,int volume ) {
       this. isPlayingValue =isPlayingValue;
       this. listpos = listpos;
       this. playpos = playpos;
       this. duration =  duration;
       this. songname =  songname;
       this. volume = volume;


    }

    public int getIsPlayingValue() {
        return isPlayingValue;
    }

    public int getListpos() {
        return listpos;
    }

    public int getPlaypos() {
        return playpos;
    }

    public int getDuration() {
        return duration;
    }

    public String getSongname() {
        return songname;
    }

    public int getVolume() {
        return volume;
    }





}
