/*
 * Binds NativeQueryResponse to AudioListened as its payload type, giving it a concrete class.
 */
package com.sysabex.akademim.models;

public class AudioListenedResponse extends NativeQueryResponse<AudioListened> {
    private static final long serialVersionUID = 4080525335150065542L;
}
