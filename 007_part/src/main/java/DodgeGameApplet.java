import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * DodgeGameApplet is a small game where you have to move a person within the 4 levels
 * to avoid being killed by various effects. When being killed you get points based on how far you survived.
 */
public class DodgeGameApplet extends Applet implements Runnable
{
    /**
     * Game level background colors
     */
    private static final Color levelColors[] = { new Color(204, 34, 35), /* Level 1 */
                                                 new Color(113, 183, 61), /* Level 2 */
                                                 new Color(249, 187, 40), /* Level 3 */
                                                 new Color(20, 130, 191) /* Level 4 */ };
    /**
     * Game level progress thresholds
     */
    private static final int levelThresholds[] = { 15000, 35000, 60000 };
    /**
     * Persistent game data (input state, alive flag, elapsed game time, achieved points)
     */
    private final float[] gameState = new float[8];

    @Override
    public final void start()
    {
        // Key events must be enabled or processEvent never receives any input.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        // The game loop runs on its own thread so start() returns at once.
        new Thread(this).start();
    }

    /**
     * Game loop (can run for multiple games if user replays game)
     */
    @Override
    public final void run()
    {
        // The frame, back buffer and all drawing coordinates assume a fixed 400x400 area split
        // into four 200x200 level boxes.
        setSize(400, 400);
        // Back buffer image
        final BufferedImage backBuffer = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        // Back buffer 2D graphics context
        final Graphics2D bufferContext = backBuffer.createGraphics();
        // Enable anti-aliasing for graphics
        bufferContext.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Front buffer 2D graphics context
        final Graphics2D frontBufferContext = (Graphics2D) getGraphics();
        long now, last = now = System.nanoTime();
        // Accumulated time not yet consumed by simulation steps
        long accumulatedTime = 0;
        // Next dodge effect positions data
        float[] effectPositions = new float[19];
        // Flag that indicates if space bar has already been pressed in previous game cycle
        boolean wasSpaceDown = false;

        // The loop runs until the applet stops being active, and a single run can cover many
        // games.
        do
        {
            // Accumulate elapsed time
            now = System.nanoTime();

            accumulatedTime += now - last;
            last = now;

            // Fixed simulation interval (10 milliseconds)
            while (accumulatedTime >= 10000000)
            {
                // Subtracting the step instead of zeroing the total keeps the remainder, so
                // simulation speed does not drift with render timing.
                accumulatedTime -= 10000000;

                // Only simulate while the player is alive
                if (gameState[4] > 0)
                {
                    // Start of a new game
                    if (gameState[5] == 0)
                    {
                        // Re-initialize dodge effect positions on first dodge effect.
                        effectPositions = new float[19];
                        // Level 1 - Dodging shooting enemies - player position
                        effectPositions[0] = 92.0f;
                        // Player y is fixed; level 1 has only horizontal movement.
                        effectPositions[1] = 167.0f;
                        // Level 1 - Dodging shooting enemies - enemy shape position
                        effectPositions[4] = (int) (Math.random() * 160.0) + 15;
                        // Level 1 - Dodging shooting enemies - enemy shape position y
                        effectPositions[5] = -10.0f;
                        // Level 1 - Dodging shooting enemies - enemy shape speed
                        effectPositions[6] = 0.1f;
                        // Level 2 - Dodging laser rays - laser ray position x
                        effectPositions[7] = 210.0f;
                        // Level 2 - Dodging laser rays - laser cannon y
                        effectPositions[8] = 80.0f;
                        // Level 2 - Dodging laser rays - laser ball position x
                        effectPositions[9] = 295.0f;
                        // Level 2 - Dodging laser rays - laser ball position y
                        effectPositions[10] = 95.0f;
                        // Level 2 - Dodging laser rays - laser ball speed x
                        effectPositions[11] = 0.25f;
                        // Level 2 - Dodging laser rays - laser ball speed y
                        effectPositions[12] = 0.25f;
                        // Level 3 - top y position of the rising block
                        effectPositions[13] = 300;
                        // Level 4 - Dodging aimed shots - player position
                        effectPositions[15] = 10.0f;
                        // Level 4 player y starts at 210, just inside the lower box.
                        effectPositions[16] = 210.0f;
                        // Level 4 - Dodging aimed shots - aimed bullet
                        effectPositions[17] = 93.0f;
                        // The aimed shot starts 83 pixels right of and 83 pixels below the level 4
                        // player.
                        effectPositions[18] = 293.0f;
                    }

                    // Player movement
                    if (gameState[0] > 0)
                    {
                        // Player x is kept to 4..186 so the 15-wide player stays inside the level
                        // 1 box (x 3..197).
                        effectPositions[0] -= 0.8f;
                        if (effectPositions[0] < 4) effectPositions[0] = 4;
                    }
                    else if (gameState[1] > 0)
                    {
                        effectPositions[0] += 0.8f;
                        if (effectPositions[0] > 186) effectPositions[0] = 186;
                    }

                    // Level 1 - Dodging shooting enemies
                    // Enemy shape movement
                    effectPositions[5] += effectPositions[6];
                    // Check if enemy shape has reached the bottom
                    if (effectPositions[5] > 157)
                    {
                        gameState[4] = 0.0f;
                    }

                    // Fire bullet
                    if (gameState[7] > 0 && !wasSpaceDown && effectPositions[2] <= 0)
                    {
                        // Adding 2 starts the 10-wide bullet near the middle of the 15-wide
                        // player.
                        effectPositions[2] = effectPositions[0] + 2;
                        effectPositions[3] = effectPositions[1];
                    }

                    // Bullet still moving?
                    if (effectPositions[2] > 0)
                    {
                        effectPositions[3] -= 0.8f;
                        // Bullet fly too high?
                        if (effectPositions[3] < 4)
                        {
                            // Clearing the x coordinate retires the bullet; the checks that follow
                            // then treat it as absent.
                            effectPositions[2] = 0;
                        }

                        // check bullet vs. enemy shape collision
                        if ((new Rectangle2D.Float(effectPositions[2], effectPositions[3], 10, 10))
                                .intersects(effectPositions[4], effectPositions[5], 15, 15))
                        {
                            effectPositions[2] = 0;
                            // The respawn x is a whole number from 15 to 174, which keeps the
                            // 15-wide enemy inside the level box.
                            effectPositions[4] = (int) (Math.random() * 160.0) + 15;
                            effectPositions[5] = -10.0f;
                            // Increment enemy ship speed
                            effectPositions[6] = 0.1f + gameState[5] / 300000;
                        }
                    }

                    // Level 2 - Dodging laser rays
                    if (gameState[5] > levelThresholds[0])
                    {
                        // Laser Cannon movement
                        if (gameState[2] > 0)
                        {
                            // The laser cannon y is kept to 4..156 so its 40-high beam stays
                            // inside the box.
                            effectPositions[8] -= 0.8f;
                            if (effectPositions[8] < 4) effectPositions[8] = 4;
                        }
                        else if (gameState[3] > 0)
                        {
                            effectPositions[8] += 0.8f;
                            if (effectPositions[8] > 156) effectPositions[8] = 156;
                        }

                        // Fire laser ray
                        if (gameState[7] > 0 && !wasSpaceDown)
                        {
                            // Each press moves the laser 170 right. From 210 it reaches 380; the
                            // next press passes 400 and resets it to 210, so the laser cycles
                            // between two columns.
                            effectPositions[7] += 170;
                            // Reset laser to cannon position
                            if (effectPositions[7] > 400) effectPositions[7] = 210;
                        }

                        // Move energy ball
                        effectPositions[9] += effectPositions[11];
                        effectPositions[10] += effectPositions[12];
                        // Slowly increase ball speed
                        if (effectPositions[11] < 0)
                        {
                            // The ball speeds up in whichever direction it is currently moving, so
                            // its magnitude only grows, about 0.002 per second.
                            effectPositions[11] -= 0.00002;
                        }
                        else
                        {
                            effectPositions[11] += 0.00002;
                        }
                        // Bounce ball on top and bottom
                        if (effectPositions[10] < 4 || effectPositions[10] > 186)
                        {
                            effectPositions[12] = -effectPositions[12];
                        }

                        // check ball vs. laser collision
                        if ((new Rectangle2D.Float(effectPositions[7], effectPositions[8], 10, 40))
                                .intersects(effectPositions[9], effectPositions[10], 10, 10))
                        {
                            // After a laser hit the ball reverses its x direction, and x is
                            // clamped to 220..370 so the same hit cannot be detected again on the
                            // next step.
                            effectPositions[11] = -effectPositions[11];
                            if (effectPositions[9] < 220)
                            {
                                effectPositions[9] = 220;
                            }
                            if (effectPositions[9] > 370)
                            {
                                effectPositions[9] = 370;
                            }
                        }


                        // Ball left the level area?
                        if (effectPositions[9] < 210 || effectPositions[9] > 380)
                        {
                            gameState[4] = 0.0f;
                        }

                        // Level 3 - Dodging exploding enemy shapes
                        if (gameState[5] > levelThresholds[1])
                        {
                            // Move enemy shape to new position
                            if (gameState[7] > 0)
                            {
                                // Holding space pushes the level 3 block up at a fixed rate.
                                // Releasing it lets gravity build from 0 by 0.001 per step, so the
                                // block must be kept inside 203..397 by tapping.
                                effectPositions[14] = -0.4f;
                            }
                            else
                            {
                                // Slow down enemy shape movement
                                if (effectPositions[14] < 0) effectPositions[14] = 0;
                                // Speed up enemy shape movement
                                effectPositions[14] += 0.001f;
                            }
                            effectPositions[13] += effectPositions[14];
                            // Check if enemy shape disappeared from screen
                            if (effectPositions[13] < 203 || effectPositions[13] > 397)
                            {
                                gameState[4] = 0.0f;
                            }

                            // Level 4 - Dodging aimed shots
                            if (gameState[5] > levelThresholds[2])
                            {
                                // Move player position
                                if (gameState[0] > 0)
                                {
                                    effectPositions[15] -= 0.8f;
                                    if (effectPositions[15] < 4) effectPositions[15] = 4;
                                }
                                else if (gameState[1] > 0)
                                {
                                    effectPositions[15] += 0.8f;
                                    // The level 4 player is 20 wide, so its x limit is 176 rather
                                    // than 186.
                                    if (effectPositions[15] > 176) effectPositions[15] = 176;
                                }
                                if (gameState[2] > 0)
                                {
                                    effectPositions[16] -= 0.7f;
                                    // Level 4 lies in the lower box, so y is limited to 204..376,
                                    // and it moves at 0.7 per step instead of 0.8.
                                    if (effectPositions[16] < 204) effectPositions[16] = 204;
                                }
                                else if (gameState[3] > 0)
                                {
                                    effectPositions[16] += 0.7f;
                                    if (effectPositions[16] > 376) effectPositions[16] = 376;
                                }


                                // Fire bullet in the direction of player movement
                                if (gameState[7] > 0 && !wasSpaceDown)
                                {
                                    // Player moved to the left and thus bullet will also move to the left
                                    if (effectPositions[15] + 5 < effectPositions[17])
                                    {
                                        // The aimed shot jumps toward the player on each press by
                                        // 15 plus 1 per 10 s after level 4 begins, and is clamped
                                        // so it never overshoots the player.
                                        effectPositions[17] -= 15 + (gameState[5] - levelThresholds[2]) / 10000;
                                        if (effectPositions[15] >= effectPositions[17])
                                        {
                                            effectPositions[17] = effectPositions[15];
                                        }
                                    }
                                    // Player moved to the right and thus bullet will also move to the right
                                    else if (effectPositions[15] - 5 > effectPositions[17])
                                    {
                                        effectPositions[17] += 15 + (gameState[5] - levelThresholds[2]) / 10000;
                                        if (effectPositions[15] <= effectPositions[17])
                                        {
                                            effectPositions[17] = effectPositions[15];
                                        }
                                    }
                                    else
                                    {
                                        // Player moved down and thus bullet will also move down
                                        if (effectPositions[16] - 5 > effectPositions[18])
                                        {
                                            effectPositions[18] += 15 + (gameState[5] - levelThresholds[2]) / 10000;
                                            if (effectPositions[16] <= effectPositions[18])
                                            {
                                                effectPositions[18] = effectPositions[16];
                                            }
                                        }
                                        // Player moved up and thus bullet will also move up
                                        else
                                        {
                                            effectPositions[18] -= 15 + (gameState[5] - levelThresholds[2]) / 10000;
                                            if (effectPositions[16] >= effectPositions[18])
                                            {
                                                effectPositions[18] = effectPositions[16];
                                            }
                                        }
                                    }
                                }

                                // check player vs. aimed bullet collision
                                if ((new Rectangle2D.Float(effectPositions[15], effectPositions[16], 20, 20))
                                        .intersects(effectPositions[17], effectPositions[18], 15, 15))
                                {
                                    gameState[4] = 0.0f;
                                }
                            }
                        }
                    }

                    // Increment point and difficulty counter if player was still alive on this visual frame
                    gameState[5] += 10;
                    // Points per step rise with elapsed time. At 0 ms a step earns 1 point; at
                    // 60000 ms it earns 1.6 points.
                    gameState[6] += 1 + gameState[5] / 100000;

                    // The space state is stored after each step so later steps can detect a new
                    // press. Firing, lasers and aimed shots react once per press, not every step
                    // the key is held.
                    wasSpaceDown = false;
                    if (gameState[7] > 0)
                    {
                        wasSpaceDown = true;
                    }
                }
            }
            // Render current frame (to back buffer!)
            bufferContext.setColor(Color.WHITE);
            // Each frame repaints the whole back buffer before drawing so nothing from the last
            // frame remains.
            bufferContext.fillRect(0, 0, 400, 400);
            // Show main menu?
            if (gameState[4] <= 0)
            {
                bufferContext.setColor(Color.BLACK);
                // Space bar and arrow keys
                bufferContext.fillRect(30, 350, 150, 30);
                // These three squares plus the one above stand for the arrow keys; the wide bar
                // stands for the space bar.
                for (int key = 0; key < 3; key++)
                {
                    bufferContext.fillRect(250 + key * 35, 350, 30, 30);
                }
                bufferContext.fillRect(285, 315, 30, 30);
                // Menu game title
                bufferContext.setFont(bufferContext.getFont().deriveFont(25.0f).deriveFont(Font.BOLD));
                // Each label is centered by subtracting half its pixel width from x = 200.
                bufferContext.drawString("ApoStress4k", 200 - bufferContext.getFontMetrics().stringWidth("ApoStress4k")/2, 40);

                // "Press space" start info
                bufferContext.drawString("Press space to start", 200 - bufferContext.getFontMetrics().stringWidth("Press space to start")/2, 275);

                // "Play the game with" info
                bufferContext.drawString("Play the game with", 200 - bufferContext.getFontMetrics().stringWidth("Play the game with")/2, 305);

                // Show dodged points if available
                if (gameState[6] > 0)
                {
                    // Points are shown only once at least one game has been played, because index
                    // 6 starts at 0.
                    bufferContext.setFont(bufferContext.getFont().deriveFont(40.0f).deriveFont(Font.BOLD));
                    bufferContext.drawString("Points: " + String.valueOf((int)gameState[6]), 200 - bufferContext.getFontMetrics().stringWidth("Points: " + String.valueOf((int)gameState[6]))/2, 190);
                }
            }
            else
            {
                // Levels appear clockwise as their thresholds pass: top-left, top-right,
                // bottom-right, then bottom-left.
                bufferContext.setColor(levelColors[0]);
                bufferContext.fillRect(3, 3, 194, 194);
                bufferContext.setColor(Color.BLACK);
                bufferContext.fillRect((int)effectPositions[0], (int)effectPositions[1], 15, 30);
                bufferContext.fillRect((int)effectPositions[4], (int)effectPositions[5], 15, 15);
                // Shoot bullet
                if (effectPositions[2] > 0)
                    bufferContext.fillRect((int)effectPositions[2], (int)effectPositions[3], 10, 10);
                // Render next level
                if (gameState[5] > levelThresholds[0])
                {
                    bufferContext.setColor(levelColors[1]);
                    bufferContext.fillRect(203, 3, 194, 194);
                    bufferContext.setColor(Color.BLACK);
                    bufferContext.fillRect((int)effectPositions[7], (int)effectPositions[8], 10, 40);
                    bufferContext.fillRect((int)effectPositions[9], (int)effectPositions[10], 10, 10);
                    // Render next level
                    if (gameState[5] > levelThresholds[1])
                    {
                        bufferContext.setColor(levelColors[2]);
                        bufferContext.fillRect(203, 203, 194, 194);
                        bufferContext.setColor(Color.BLACK);
                        // The block is drawn from its top down to the box bottom at y 397, so its
                        // height shrinks as it rises.
                        bufferContext.fillRect(260, (int)effectPositions[13], 80, 397 - (int)effectPositions[13]);
                        // Render next level
                        if (gameState[5] > levelThresholds[2])
                        {
                            bufferContext.setColor(levelColors[3]);
                            bufferContext.fillRect(3, 203, 194, 194);
                            bufferContext.setColor(Color.BLACK);
                            bufferContext.fillRect((int)effectPositions[15], (int)effectPositions[16], 20, 20);
                            bufferContext.setColor(Color.WHITE);
                            bufferContext.fillRect((int)effectPositions[17], (int)effectPositions[18], 15, 15);
                        }
                    }
                }
            }
            // Back buffering
            frontBufferContext.drawImage(backBuffer, 0, 0, null);

            // The short sleep yields the CPU between frames. The time it takes is absorbed by the
            // accumulator.
            try
            {
                Thread.sleep(10);
            }
            catch (Exception ignored)
            {
            }
        }
        while (this.isActive());
        bufferContext.dispose();
        frontBufferContext.dispose();
    }

    @Override
    public final void processEvent(AWTEvent e)
    {
        // Every event delivered here is treated as a key event; start() enables only the key event
        // mask for this component.
        KeyEvent keyEvent = (KeyEvent) e;
        // Press events only count during a game. Left wins over right and up wins over down only
        // within the same event; the movement code gives left and up priority when both are held.
        if (e.getID() == KeyEvent.KEY_PRESSED && gameState[4] > 0)
        {
            if (keyEvent.getKeyCode() == KeyEvent.VK_LEFT)
            {
                gameState[0] = 1.0f;
            }
            else if (keyEvent.getKeyCode() == KeyEvent.VK_RIGHT)
            {
                gameState[1] = 1.0f;
            }
            if (keyEvent.getKeyCode() == KeyEvent.VK_UP)
            {
                gameState[2] = 1.0f;
            }
            else if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN)
            {
                gameState[3] = 1.0f;
            }
            if (keyEvent.getKeyCode() == KeyEvent.VK_SPACE)
            {
                gameState[7] = 1.0f;
            }
        }
        if (e.getID() == KeyEvent.KEY_RELEASED)
        {
            if (gameState[4] > 0)
            {
                if (keyEvent.getKeyCode() == KeyEvent.VK_LEFT)
                {
                    gameState[0] = 0.0f;
                }
                if (keyEvent.getKeyCode() == KeyEvent.VK_RIGHT)
                {
                    gameState[1] = 0.0f;
                }
                if (keyEvent.getKeyCode() == KeyEvent.VK_UP)
                {
                    gameState[2] = 0.0f;
                }
                if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN)
                {
                    gameState[3] = 0.0f;
                }
                if (keyEvent.getKeyCode() == KeyEvent.VK_SPACE)
                {
                    gameState[7] = 0.0f;
                }
                // Escape clears the alive flag, which ends the game and returns to the menu on the
                // next frame.
                if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE)
                {
                    gameState[4] = 0.0f;
                }
            }
            else
            {
                // On the menu only a space release starts a game. The release of a space that
                // was held when the game ended only clears the space flag.
                if (keyEvent.getKeyCode() == KeyEvent.VK_SPACE && gameState[7] > 0)
                {
                    gameState[7] = 0.0f;
                }
                else if (keyEvent.getKeyCode() == KeyEvent.VK_SPACE)
                {
                    // Reset input state, alive flag, game time, points and space flag
                    for (int i = 0; i < 8; i++)
                    {
                        gameState[i] = 0.0f;
                    }
                    // Setting alive to 1 with elapsed time at 0 makes the next simulation step
                    // rebuild all effect positions.
                    gameState[4] = 1.0f;
                }
            }
        }
    }
}
