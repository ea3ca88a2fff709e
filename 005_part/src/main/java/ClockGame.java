/*
 * Runs a small applet game in which a ball is passed from clock to clock. A background thread
 * loads a level from text, advances the clock hands and the ball in fixed 10 ms steps, and redraws
 * the 500x600 window each frame from an off-screen image. Mouse input reaches the game through
 * handleEvent, which only records a pending click and the pointer position in the shared state
 * array; the game thread reads those values and clears the click flag in each update step. Setting
 * the first clock entry to -1 is the signal to reload the current level on the next step.
 */
import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * start launches the loop thread, run owns all clock and ball data as local arrays, and
 * handleEvent writes only into state.
 */
public class ClockGame extends Applet implements Runnable {
    // Each level: groups of five values per clock (x, y, radius, start angle, ticks per degree);
    // a negative angle means the hand turns counter-clockwise.
    private final String[] LEVELS = {
            "90, 262,  50,  -50,  15,   250,    100,     50,      270,     10,   410,    262,    50,     -230,    15,  250,    405,   50,   90,    10",

            "130, 230,  25,  -50,  10,   130,    285,     25,       75,     12,   185,    230,    25,      129,     9,  155,    400,   50, -345,    11,  310,    255, 50,   64,     12,   335,    375, 25,      65,     7,  335,    430,    25, -302,     8,  280,    430,  25,      260,     9",

            "250, 260,  50,   67,  15,   170,    235,     20,     -270,    12,   170,    285,    20,      130,    10,  215,     185,  20,     310,     5,  275,    185,  20,     -245,     8,  325,     235,  20,     169,     7, 325,     285,     20,  237,    11, 215,     335,  20,     -349,     7,  275,    335,  20,     198,     9",

            "150, 260,  20,  123,   8,   150,    315,     20,    -275,     7,   205,    205,    20,     -354,    6,  205,     260,  20,      -15,     9,  205,    315,  20,      10,     8,  205,     370,  20,     219,     7,  260,    205,     20,   123,    5,  260,    260,  20,    -310,     6,  260,    315,  20,      20,     9,  260,     370,  20,     270,     8,  315,    260,     20,   195,    5,  315,     315,  20,      54,     7",

            "90, 262,  40,  120,  10,    400,   100,     30,       160,    12,  410,    400,    20,      320,    8",

            "250, 262,  20,  256,  10,   25,    50,      20,       121,    6,       30,  100,  25,      15, 9,    85,        55,       25, -312,     10,             475,   525,  20,      301,    7,    470, 475, 25,  15, 9, 415,   520,   25, -312,   10",

            "90, 262,  50,   90,  9,     245,   150,     12,       210,    5,  400,    262,    50,      -270,    8,   245,   380,  12,     -170,     11",

            "80, 135,  15,  123,  4,     80,    180,     15,       -215,   6,   80,    225,    15,        50,    7,   80,   270,  15,     -310,     3,  125,   110,  15,      256,    5,    175, 135,   15, -295,   4,  175, 180, 15,  65,    7,    175,   225,  15, -140,    8,  175, 270, 15, 250, 9, 125, 210, 15, -345, 3, 235,  110,  15, 123,   4,  235, 155,   15,  -123,   5,    235,   200,  15, -45,   3, 235, 245, 15, 198, 6, 270, 110, 15, 345, 4, 270, 200, 15, -270, 5, 305, 155, 15,  -156,   3,     365,   155,  15, 265, 3, 365, 200, 15, -189, 4, 400, 110,  15, -54,  7, 400, 245,  15, 320, 3, 435, 155,  15, -305,  3, 435, 200,  15, 145,   5"
    };

    /**
     * Shared fill colour for the flying ball and for the swept arc on a clock that has been hit.
     */
    public static final Color ACCENT = new Color(255, 120, 120);
    // [0] click pending, [1] level index, [2] level started, [3] result (1 won, 2 lost), [4]/[5] mouse x/y
    private final int[] state = new int[6];

    /**
     * Each call starts its own thread running run, which loops for as long as isActive reports
     * true.
     */
    public final void start() {
        new Thread(this).start();
    }

    public final void run() {
        // Every frame is drawn into this buffer and then copied to the screen in a single
        // drawImage call.
        BufferedImage image = new BufferedImage(500, 600, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Graphics2D screen = (Graphics2D) getGraphics();

        long lastTime = System.nanoTime(), now;
        // Starting with one full step already banked forces an update before the first draw. That
        // update replaces the one-element objects array, which the drawing loop could not index as
        // a clock.
        long accumulator = 10000000;

        // Nine ints per clock: x, y, radius, hand angle, ticks per degree, removed flag,
        // angle at which the ball hit (-1 if not hit), tick accumulator, direction
        int[] objects = new int[]{-1};
        // Ball: x, y, direction angle, speed, active flag (negative when not flying)
        float[] ball = new float[5];

        do {
            now = System.nanoTime();
            accumulator += now - lastTime;
            // The update runs in fixed 10 ms steps, catching up by several steps if a frame took
            // longer and skipping the update if less than 10 ms has passed.
            while (accumulator >= 10000000) {
                accumulator -= 10000000;

                // -1 in the first slot is the reload signal, set at start, after a result click,
                // or by the level arrows.
                if (objects[0] == -1) {

                    // The level index wraps in both directions: going back from index 0 gives -1,
                    // which becomes the last level (shown as 8 / 8).
                    if (state[1] < 0) state[1] = LEVELS.length - 1;
                    if (state[1] >= LEVELS.length)  state[1] = 0;

                    String[] values = LEVELS[state[1]].split(",");
                    objects = new int[(values.length / 5) * 9];

                    // Each group of five values becomes one nine-int clock record. For example,
                    // "-50, 15" as angle and ticks stores angle 50, ticks 15 and direction -1.
                    for (int i = 0; i < values.length; i += 5) {
                        for (int field = 0; field < 5; field++) {
                            // Stores absolute values only; the sign of the angle is read again
                            // below to set the turning direction.
                            objects[(i / 5) * 9 + field] = Math.abs(Integer.valueOf(values[i + field].replaceAll(" ", "")));
                        }
                        // -1 means the ball has not hit this clock yet; 0 to 359 would be the hand
                        // angle at the moment of the hit.
                        objects[(i / 5) * 9 + 6] = -1;
                        objects[(i / 5) * 9 + 8] = 1;
                        if (Integer.valueOf(values[i + 3].replaceAll(" ", "")) < 0) {
                            objects[(i / 5) * 9 + 8] = -1;
                        }
                    }

                    // The ball starts at the left edge at (5, 260), heading 90 degrees (due
                    // right). At speed 0.2 it moves 2 px per step.
                    ball = new float[5];
                    ball[0] = 5;
                    ball[1] = 260;
                    ball[2] = 90;
                    ball[3] = .2f;

                    state[0] = 0;
                    state[3] = 0;
                    state[2] = 0;

                } else {
                    // Click handling is in priority order: level arrows, then dismissing a result,
                    // then firing, then starting the level.
                    if (state[0] > 0) {

                        // This rectangle is the left arrow button drawn at the bottom bar; the
                        // hover highlight uses the same bounds.
                        if (state[4] > 70 && state[4] < 130 && state[5] > 560 && state[5] < 600) {

                            state[1]--;
                            objects[0] = -1;

                        } else if (state[4] > 370 && state[4] < 430 && state[5] > 560 && state[5] < 600) {

                            state[1]++;
                            objects[0] = -1;

                        } else if (state[3] > 0) {

                            objects[0] = -1;
                            // A win advances to the next level; a loss (result 2) reloads the same
                            // level.
                            if (state[3] == 1) state[1]++;

                        } else if (state[2] > 0) {

                            // Fires from the first clock that has been hit and is not yet removed,
                            // taking the current hand angle as the new direction.
                            for (int i = 0; i < objects.length; i += 9) {

                                if (objects[i + 6] >= 0 && objects[i + 5] <= 0) {

                                    ball[4] = 0;
                                    // Removing the launch clock stops it turning and drawing, and
                                    // keeps the new ball from colliding with it at once.
                                    objects[i + 5] = 1;

                                    ball[2] = objects[i + 3];

                                    // The ball leaves from the rim along the hand. For example, a
                                    // clock at (90, 262) with radius 50 and hand at 90 gives (140,
                                    // 262).
                                    ball[0] = objects[i] + (int)(objects[i + 2] * Math.sin(Math.toRadians(objects[i + 3])));
                                    ball[1] = objects[i + 1] - (int)(objects[i + 2] * Math.cos(Math.toRadians(objects[i + 3])));

                                    break;
                                }
                            }

                        } else {

                            state[2] = 1;
                        }
                    }

                    // All movement freezes once a result is set or before the level is started.
                    if (state[2] > 0 && state[3] <= 0) {

                        for (int i = 0; i < objects.length; i += 9) {
                            if (objects[i + 5] <= 0) {

                                // Each step adds 10 ticks and advances the hand one degree per
                                // ticks-per-degree value. With 15, the hand moves 2 degrees every
                                // 3 steps; with 10, one degree per step.
                                objects[i + 7] += 10;

                                while (objects[i + 7] >= objects[i + 4]) {
                                    objects[i + 3] += objects[i + 8];
                                    // Keeps the angle in 0 to 359 in both directions, so the
                                    // equality test against the hit angle can match.
                                    if (objects[i + 3] >= 360) objects[i + 3] -= 360;
                                    if (objects[i + 3] < 0)    objects[i + 3] += 360;

                                    objects[i + 7] -= objects[i + 4];

                                    if (objects[i + 6] >= 0) {

                                        // countdown of a hit clock has run out
                                        if (objects[i + 3] == objects[i + 6]) {
                                            state[3] = 2;
                                            // This break leaves only the while loop; later clocks
                                            // still advance during this step.
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        if (ball[4] >= 0) {

                            // Angle 0 points up and angles grow clockwise: x follows the sine and
                            // y the negative cosine, matching how the hands are drawn.
                            ball[0] += 10 * ball[3] * Math.sin(Math.toRadians(ball[2]));
                            ball[1] += -10 * ball[3] * Math.cos(Math.toRadians(ball[2]));

                            if (ball[0] < 0 || ball[0] > 500) state[3] = 2;
                            // Leaving the playfield ends the level as lost.
                            if (ball[1] < 25 || ball[1] > 550) state[3] = 2;

                            for (int i = 0; i < objects.length; i += 9) {
                                if (objects[i + 5] <= 0) {
                                    // Counts a hit when the ball centre is within radius + 5 of
                                    // the clock centre, using squared distances to avoid a square
                                    // root.
                                    if ((objects[i] - ball[0]) * (objects[i] - ball[0]) + (objects[i + 1] - ball[1]) * (objects[i + 1] - ball[1]) <= (objects[i + 2] + 5) * (objects[i + 2] + 5)) {

                                        // The ball stops and disappears until the next click fires
                                        // it again from this clock, whose current angle starts the
                                        // countdown.
                                        ball[4] = -1;
                                        objects[i + 6] = objects[i + 3];

                                        break;
                                    }
                                }
                            }
                        }

                        // The level is won when every clock that is still present has been hit.
                        boolean allHit = true;

                        for (int i = 0; i < objects.length; i += 9) {
                            if (objects[i + 5] <= 0) {
                                if (objects[i + 6] < 0) {
                                    allHit = false;
                                    break;
                                }
                            }
                        }

                        if (allHit) {
                            state[3] = 1;
                        }
                    }
                }

                // The click is consumed by the first step only, so one click never acts twice in
                // the same frame.
                state[0] = 0;
            }
            lastTime = now;

            // Only the playfield between the bars is cleared; the header and footer are repainted
            // over it later.
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(0, 25, 500, 530);

            for (int i = 0; i < objects.length; i += 9) {

                if (objects[i + 5] <= 0) {

                    g.setStroke(new BasicStroke(1));

                    // A hit clock gets a white face plus an arc showing how far its hand has
                    // travelled since the hit.
                    if (objects[i + 6] >= 0) {

                        g.setColor(Color.WHITE);
                        g.fillOval(objects[i] - objects[i + 2], objects[i + 1] - objects[i + 2], objects[i + 2] * 2, objects[i + 2] * 2);

                        // Converts a clock angle (0 up, clockwise) to the Java arc start, which is
                        // measured counter-clockwise from 3 o'clock, by negating a - 90.
                        int startAngle = objects[i + 6] - 90;
                        if (startAngle < 0) startAngle += 360;

                        g.setColor(ACCENT);

                        // For a clockwise hand the extent is negative, which Java draws clockwise.
                        // For example, hit 90 and hand 120 give -30; hit 350 and hand 10 give 340
                        // - 360 = -20.
                        int extent = objects[i + 6] - objects[i + 3];
                        if (objects[i + 6] > objects[i + 3]) extent -= 360;

                        // For a counter-clockwise hand the extent comes out positive. For example,
                        // hit 90 and hand 60 give a sweep of -30 and an extent of 30.
                        if (objects[i + 8] < 0) {
                            int sweep = objects[i + 3] - objects[i + 6];

                            if (objects[i + 6] < objects[i + 3]) sweep -= 360;
                            extent = -sweep;
                        }

                        g.fillArc(objects[i] - objects[i + 2], objects[i + 1] - objects[i + 2],
                                objects[i + 2] * 2, objects[i + 2] * 2, -startAngle, extent);

                    } else {

                        g.setColor(Color.GRAY);
                        g.fillOval(objects[i] - objects[i + 2], objects[i + 1] - objects[i + 2], objects[i + 2] * 2, objects[i + 2] * 2);
                    }

                    g.setColor(Color.BLACK);
                    g.drawOval(objects[i] - objects[i + 2], objects[i + 1] - objects[i + 2], objects[i + 2] * 2, objects[i + 2] * 2);

                    // Twelve hour marks run from radius - 5 out to the rim, 30 degrees apart.
                    for (int hour = 0; hour < 12; hour++) {
                        g.drawLine(
                                objects[i] + (int) ((objects[i + 2] - 5) * Math.sin(Math.toRadians(hour * 30))),
                                objects[i + 1] + (int) (-(objects[i + 2] - 5) * Math.cos(Math.toRadians(hour * 30))),
                                objects[i] + (int) (objects[i + 2] * Math.sin(Math.toRadians(hour * 30))),
                                objects[i + 1] + (int) (-objects[i + 2] * Math.cos(Math.toRadians(hour * 30))));
                    }
                    // The hand is drawn thicker and stops 5 px short of the rim.
                    g.setStroke(new BasicStroke(3));
                    g.drawLine(
                            objects[i],
                            objects[i + 1],
                            objects[i] + (int) ((objects[i + 2] - 5) * Math.sin(Math.toRadians(objects[i + 3]))),
                            objects[i + 1] + (int) (-(objects[i + 2] - 5) * Math.cos(Math.toRadians(objects[i + 3]))));
                }
            }

            g.setStroke(new BasicStroke(1));

            // The ball is drawn only while in flight; a negative flag hides it.
            if (ball[4] >= 0) {

                g.setColor(ACCENT);
                g.fillOval((int) (ball[0] - 2), (int) (ball[1] - 2), 5, 5);

                g.setColor(Color.BLACK);
                g.drawOval((int) (ball[0] - 2), (int) (ball[1] - 2), 5, 5);
            }

            // The bars are drawn after the clocks and ball, so anything reaching past the
            // playfield is covered.
            g.setColor(Color.GRAY);
            g.fillRect(0, 0, 500, 25);
            g.fillRect(0, 555, 500, 45);

            g.setFont(g.getFont().deriveFont(18f).deriveFont(Font.BOLD));
            g.setColor(Color.black);

            String s = "ApoClock4k";
            int stringWidth = g.getFontMetrics().stringWidth(s);
            // Draws a black shadow 1 px right and 2 px down, then the white text, centred on x =
            // 240.
            g.drawString(s, 500 - 260 - stringWidth / 2 + 1, 20);
            g.setColor(Color.white);
            g.drawString(s, 500 - 260 - stringWidth / 2, 18);

            g.setFont(g.getFont().deriveFont(15f).deriveFont(Font.BOLD));

            // Shown 1-based, against the total number of levels.
            s = "Level " + (state[1] + 1) + " / " + LEVELS.length;
            g.setColor(Color.black);
            g.drawString(s, 6, 19);
            g.setColor(Color.white);
            g.drawString(s, 5, 17);

            g.setColor(Color.DARK_GRAY);

            // When a result is shown, the arrow buttons are not drawn, but the update step still
            // checks their areas first on a click.
            if (state[3] > 0) {

                g.setFont(g.getFont().deriveFont(25f).deriveFont(Font.BOLD));

                if (state[3] == 1) {

                    s = "Congratulation";
                    stringWidth = g.getFontMetrics().stringWidth(s);
                    g.setColor(Color.GRAY);
                    g.fillRect(500 / 2 - stringWidth / 2 - 5, 277, stringWidth + 10, 36);
                    g.setColor(Color.BLACK);
                    g.drawRect(500 / 2 - stringWidth / 2 - 5, 277, stringWidth + 10, 36);

                    g.drawString(s, 500 / 2 - stringWidth / 2 + 1, 307);
                    g.setColor(Color.WHITE);
                    g.drawString(s, 500 / 2 - stringWidth / 2, 305);

                    g.setColor(Color.BLACK);
                    s = "Click to start the next level";
                    stringWidth = g.getFontMetrics().stringWidth(s);
                    g.drawString(s, 500 / 2 - stringWidth / 2 + 1, 589);
                    g.setColor(Color.WHITE);
                    g.drawString(s, 500 / 2 - stringWidth / 2, 587);

                } else if (state[3] > 1) {

                    s = " Game Over ";
                    stringWidth = g.getFontMetrics().stringWidth(s);
                    g.setColor(Color.GRAY);
                    g.fillRect(500 / 2 - stringWidth / 2 - 5, 277, stringWidth + 10, 36);
                    g.setColor(Color.BLACK);
                    g.drawRect(500 / 2 - stringWidth / 2 - 5, 277, stringWidth + 10, 36);

                    g.drawString(s, 500 / 2 - stringWidth / 2 + 1, 307);
                    g.setColor(Color.WHITE);
                    g.drawString(s, 500 / 2 - stringWidth / 2, 305);

                    g.setColor(Color.BLACK);
                    s = "Click to restart the level";
                    stringWidth = g.getFontMetrics().stringWidth(s);
                    g.drawString(s, 500 / 2 - stringWidth / 2 + 1, 589);
                    g.setColor(Color.WHITE);
                    g.drawString(s, 500 / 2 - stringWidth / 2, 587);
                }

            } else {

                if (state[2] <= 0) {

                    s = "Click to start the level";
                    stringWidth = g.getFontMetrics().stringWidth(s);
                    g.setColor(Color.BLACK);
                    g.drawString(s, 500 / 2 - stringWidth / 2 + 1, 586);
                    g.setColor(Color.WHITE);
                    g.drawString(s, 500 / 2 - stringWidth / 2, 585);

                    // Only on the first level: a gray band covers the bottom 55 px of the
                    // playfield to hold the instructions.
                    if (state[1] == 0) {

                        g.setColor(Color.GRAY);
                        g.fillRect(0, 500, 500, 55);

                        s = "Your goal is to reach all the clocks";
                        stringWidth = g.getFontMetrics().stringWidth(s);
                        g.setColor(Color.BLACK);
                        g.drawString(s, 500 / 2 - stringWidth / 2 + 1, 516);
                        g.setColor(Color.WHITE);
                        g.drawString(s, 500 / 2 - stringWidth / 2, 515);

                        s = "When the ball hits a clock the countdown starts";
                        stringWidth = g.getFontMetrics().stringWidth(s);
                        g.setColor(Color.BLACK);
                        g.drawString(s, 500 / 2 - stringWidth / 2 + 1, 536);
                        g.setColor(Color.WHITE);
                        g.drawString(s, 500 / 2 - stringWidth / 2, 535);

                        s = "Click the mouse to fire the ball with the current clockwise direction";
                        stringWidth = g.getFontMetrics().stringWidth(s);
                        g.setColor(Color.BLACK);
                        g.drawString(s, 500 / 2 - stringWidth / 2 + 1, 556);
                        g.setColor(Color.WHITE);
                        g.drawString(s, 500 / 2 - stringWidth / 2, 555);
                    }
                }

                try {
                    g.setFont(g.getFont().deriveFont(30f).deriveFont(Font.BOLD));
                    g.setColor(Color.LIGHT_GRAY);
                    g.drawRect(70, 560, 60, 39);
                    g.drawRect(370, 560, 60, 39);

                    // Highlights the left arrow while the pointer is over its click area.
                    if (state[4] > 70 && state[4] < 130 && state[5] > 560 && state[5] < 600) {
                        g.setColor(Color.YELLOW.darker().darker());
                    }

                    g.drawLine(90, 580, 110, 570);
                    g.drawLine(90, 580, 110, 590);

                    g.setColor(Color.LIGHT_GRAY);

                    // Highlights the right arrow using the same bounds that the update step tests
                    // at the next-level branch.
                    if (state[4] > 370 && state[4] < 430 && state[5] > 560 && state[5] < 600) {
                        g.setColor(Color.YELLOW.darker().darker());
                    }

                    g.drawLine(410, 580, 390, 570);
                    g.drawLine(410, 580, 390, 590);

                } catch (Exception ignored) {
                }
            }

            screen.drawImage(image, 0, 0, null);

            try {
                // Uneven sleep times are absorbed by the time accumulator, not by the length of
                // the sleep.
                Thread.sleep(10);
            } catch (Exception ignored) {
            }
        } while (isActive());
    }

    /**
     * Runs on the AWT side and only writes into state; returning false leaves the event unmarked
     * as handled.
     */
    public final boolean handleEvent(Event e) {
        switch (e.id) {
            case Event.MOUSE_UP:
                // Sets a click as pending; the game thread acts on it in its next update step and
                // then clears it.
                state[0] = 1;
                break;

            case Event.MOUSE_MOVE:
                state[4] = e.x;
                state[5] = e.y;
                break;

            // Dragging updates the pointer just like moving, so the button hover and click zones
            // stay current while a button is held.
            case Event.MOUSE_DRAG:
                state[4] = e.x;
                state[5] = e.y;
                break;
        }
        return false;
    }
}
