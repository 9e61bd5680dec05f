/*
 * The name is fixed at construction, while score and turns start at zero and are replaced whole by
 * their setters.
 */
package com.synolio.who_am_i.models;

import java.io.Serializable;

/**
 * A player with a running score and number of turns taken. PlayerStore saves the list with Java
 * serialization.
 */
public class Player implements Serializable {

    private final String name;
    private int score;
    private int turns;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    /**
     * The setters take any int without checks; adding a point means reading getScore and writing
     * the sum back.
     */
    public void setScore(int score) {
        this.score = score;
    }

    public int getTurns() {
        return turns;
    }

    public void setTurns(int turns) {
        this.turns = turns;
    }
}
