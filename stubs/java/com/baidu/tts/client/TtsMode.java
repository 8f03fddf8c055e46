package com.baidu.tts.client;

/**
 * Stand-in for Baidu TTS's TtsMode: where synthesis runs (MIX: online with offline fallback).
 */
public enum TtsMode {
    MIX
}
