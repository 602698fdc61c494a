package com.bramevo.app;

/**
 * The server addresses the requests are built on: each request appends its "do=" action. Runs
 * and tests point them at a server of their own.
 */
public class Config {

    public static String API_URL = "https://wordsapi.example/GermanWords2/api/api.php?do=";
    public static String QUIZ_URL = "https://app-server.example/GermanWords2/api/api.php?do=";
}
