package com.baidu.tts.client;

/**
 * Stand-in for Baidu TTS's SpeechError, the error of an utterance. The stand-in synthesizer
 * never fails, so none is made.
 */
public class SpeechError {
}
