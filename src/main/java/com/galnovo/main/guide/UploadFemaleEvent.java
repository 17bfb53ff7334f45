package com.galnovo.main.guide;

/**
 * Posted when a host has uploaded her verification photo.
 */
public class UploadFemaleEvent {
    public boolean isUploadFemale;
}
