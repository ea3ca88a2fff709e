import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Applet with its own game thread. The event thread writes the state array and the loop in run()
 * reads it. Balloon, ninja and pop colors are stored as 1..8 and used as PALETTE[value-1], so a
 * stored 0 means "no ninja".
 */
public class P extends Applet implements Runnable
{
    private static final Color[] PALETTE = new Color[] { Color.RED, Color.GREEN, Color.YELLOW, Color.CYAN, Color.LIGHT_GRAY, Color.MAGENTA, Color.ORANGE, Color.PINK };
    //0 - score, 1 - jump key, 2 - right key, 3 - left key, 4 - game requested, 5 - game running, 6 - lives
    private final float[] state = new float[7];

    @Override
    public final void start()
    {
        // A new loop thread starts on each start(). The loop ends itself once isActive() turns
        // false.
        new Thread(this).start();
    }

    @Override
    public final void run()
    {
        // Off-screen 480x480 frame. Everything is drawn here and then copied to the screen in one
        // drawImage, so the screen never shows a half-drawn frame.
        BufferedImage image = new BufferedImage(480, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Graphics2D screen = (Graphics2D) this.getGraphics();
        //Used for the timer system:
        long lastTime = System.nanoTime();
        long lag = 0;
        //0,1 - player x,y, 3 - player y speed, 4 - index of the balloon the player stands on (-1: in the air)
        //5-144 - 20 balloons of 7 floats each:
        //-- 0,1 - x,y , 2 - x moving, 3 - y moving
        //-- 4 - color, 5 - hit points (0: inactive), 6 - color of the riding ninja (if 0, nothing)
        //145,146 - UFO x,y, 148 - time until the UFO appears
        //149,150 - bomb x,y, 151 - bomb timer, 152 - bomb y speed
        //165,166 - pop position, 167 - pop display time, 168 - pop color
        float[] world = new float[169];
        // Counts the balloons that are alive, so the spawn loop only adds new ones until balloons
        // reaches enemy_count. Every pop or balloon leaving the top must decrement it.
        int balloons = 0; //number of active balloons
        //--Other variables
        int enemy_count = 17;
        int flash = 0; //if greater than 0, flash red the screen
        int ninja_number = 0;
        int bomb_number = 0;
        // The score at the last difficulty check, so points that come later in a step count too.
        int lastScore = 0;
        //Main Loop:
        while(true)
        {
            long now = System.nanoTime();
            // Fixed time step. Elapsed nanoseconds pile up and each 10,000,000 ns runs one 10 ms
            // update. For example, 25 ms elapsed gives two updates and leaves 5 ms for the next
            // frame.
            lag += now - lastTime;
            while(lag >= 10000000) //one update every 10 ms
            {
                lag = lag-10000000;
                if(flash > 0) flash -= 10;
                if(state[5] == 0)
                {
                    if(state[4] > 0)
                    {
                        //Start a new game
                        world = new float[169];
                        // The fresh array leaves world[4] at 0, so the player starts standing on
                        // balloon slot 0, which is placed right under him here.
                        world[0] = 240; //player position
                        world[1] = 240;
                        world[6] = 240; //first balloon position
                        world[5] = 240;
                        world[8] = -0.4f; //first balloon rising speed
                        // Slot 0 gets color 3 (PALETTE[2]) and 3 hit points instead of the usual
                        // 2. The player gets 3 lives.
                        world[10] = 3; world[9] = 3; state[6] = 3;
                        balloons = 1;
                        state[5] = 1;
                        bomb_number = 0;
                        ninja_number = 0;
                        state[0] = 0;
                        enemy_count = 17;
                        //time until the UFO appears:
                        world[148] = (int)(25000 + (Math.random() * 5000));
                    }
                }
                else if(state[4] > 0)
                {
                    // Timers count milliseconds and drop by 10 per 10 ms step, so 500 means 0.5 s.
                    if(world[167] > 0) world[167] -= 10; //decrease pop display
                    //--UFO
                    if(world[148] > 0)
                    {
                        // The first wait is 25-30 s; later waits are 5-15 s.
                        world[148] -= 10; //decrease counter!
                        if(world[148] <= 0)
                        {
                            //UFO arrives
                            world[145] = -60; //x position of the UFO
                            world[146] = 10; //y
                        }
                    }
                    else
                    {
                        //UFO is visible
                        world[145] += 0.2f; //UFO is moving!
                        //Create bomb?
                        if(Math.random() < 0.005 && bomb_number < 1)
                        {
                            // The count goes up even when a bomb is still falling. The break then
                            // leaves the whole update loop, so the rest of this step is skipped
                            // and the leftover time is handled after the next frame.
                            bomb_number++;
                            //only if no bomb is falling
                            if(world[151] <= 0)
                            {
                                world[149] = world[145]+25; //position of new bomb
                                world[150] = world[146]; //y
                                world[151] = (float)(Math.random()*1000)+1000; //create timer
                                world[152] = 0; //create modificator for y
                                break;
                            }
                        }
                        // Past x = 490 the UFO counts as gone. world[145] keeps its value until the
                        // next arrival resets it to -60.
                        if(world[145] > 480+10){
                            //UFO is gone away, wait until it comes again
                            world[148] = (int)(5000 + (Math.random() * 10000));
                        }
                    }
                    //Create new balloons?
                    for(;balloons<enemy_count;balloons++)
                    {
                        //Find a non-active entity object
                        for(int slot = 5; slot < 145; slot += 7)
                        {
                            // Slots start at 5 and step by 7, so 20 slots end before 145. Hit
                            // points <= 0 mark a free slot.
                            if(world[slot+5] <= 0)
                            {
                                //Add new balloon
                                world[slot+0] = (int)(Math.random()*440)+10; //random x pos
                                // Spawns below the 480 px screen so the balloon rises into view.
                                world[slot+1] = 510;//y
                                // Rising speed lies between -0.7 and -0.3 px per step.
                                world[slot+3] = (float)(Math.random()*0.4)-0.7f; //to make it interesting, some of them is slower than others
                                world[slot+4] = (int)(Math.random()*PALETTE.length)+1; //random color
                                world[slot+5] = 2; //hit points
                                world[slot+6] = 0; //no ninja
                                world[slot+2] = 0; //no x moving
                                //Does an enemy ninja ride it?
                                if(ninja_number == 0 || (ninja_number < 5 && (state[0]+(Math.random()*6000)) > 5000))
                                {
                                    if(Math.random() < 0.3)
                                    {
                                        world[slot+6] = (int)(Math.random()*8)+1; //ninja color, there are 8
                                        ninja_number++;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // Standing earns 0.1 per step (10 points per second) and falling earns 0.2.
                    //give score, falling (special) + standing (default)
                    if(world[4] >= 0) state[0] += 0.1f;
                    else state[0] += 0.2f;
                    //Increase difficulty every 500 points
                    if((lastScore / 500) < (int)(state[0] / 500))
                    {
                        //fewer balloons at once:
                        enemy_count --;
                        // Never fewer than 8 balloons at once.
                        if(enemy_count < 8) enemy_count = 8;
                    }
                    lastScore = (int)state[0];
                    //The bomb has been dropped!
                    if(world[151] > 0)
                    {
                        // Fuse of 1-2 s. The fall speed grows by 0.02 px per step.
                        world[150] += world[152]; //falling down
                        world[152] += 0.02f; //with acceleration
                        world[151] -= 10; //bomb timer
                        //The bomb explodes?
                        if(world[151] <= 0)
                        {
                            bomb_number--; //the bomb is gone
                            //Determine distance from all entities:
                            for(int slot = 5;slot<145;slot+=7)
                            {
                                //active?
                                if(world[slot+5] > 0)
                                {
                                    //Get distance
                                    float distance = ((world[149]-world[slot+0])*(world[149]-world[slot+0]))+((world[150]-world[slot+1])*(world[150]-world[slot+1]));
                                    //The distance in the dispersion radius?
                                    if(distance <= 10000)
                                    {
                                        //There is a force, let's pushing!
                                        world[slot+2] = 0.9f*(10000-distance)/10000;
                                        // The squared distance is compared, so the radius is 100
                                        // px. The push is 0.9 at the center and falls linearly
                                        // with squared distance: at 50 px, 0.9*(10000-2500)/10000
                                        // = 0.675. The sign pushes the balloon away from the bomb.
                                        if(world[slot] < world[149]) world[slot+2] = -world[slot+2];
                                    }
                                }
                            }
                        }
                    }
                    //Player in the air?
                    if(world[4] < 0)
                    {
                        //Move:
                        if(state[2] > 0) world[0] += 0.8f;
                        else if(state[3] > 0) world[0] -= 0.8f;
                        //within borders?
                        if(world[0] < 0) world[0] = 0;
                        else if((world[0]+24) >= 480) world[0] = 456;
                        // Gravity adds 0.017 px per step to the fall speed. The speed is not reset
                        // on landing, but it is only used while in the air.
                        world[3] += 0.017f; //gravity
                        world[1] += world[3]; //modify y coord.
                        //track collision
                        for(int slot = 5; slot < 145; slot += 7)
                        {
                            //active
                            if(world[slot+5] > 0)
                            {
                                //Is collision?
                                if(new Rectangle2D.Float(world[0],world[1]+15,24,2).intersects(world[slot],world[slot+1]+7,2,28))//player vs balloon
                                {
                                    //the player lands on this balloon
                                    world[4] = (slot-5)/7;
                                }
                            }
                        }
                    }
                    else if(state[1] > 0)
                    {
                        //Jump off the balloon
                        state[1] = 0;
                        // A jump pressed in the air stays set until the key is released, so it
                        // fires on landing.
                        world[3] = -1.7f; //jump speed
                        //the balloon loses a hit point
                        world[10+((int)world[4])*7] -= 1;
                        // world[11+...] is the ninja color. Jumping off a balloon with a ninja kills
                        // it at once, whatever hit points it has left.
                        if(world[11+((int)world[4])*7] > 0)
                        {
                            world[10+((int)world[4])*7] = 0; //dead!
                            state[0] += 100; //score
                            ninja_number--;
                        }
                        //dead?
                        if(world[10+((int)world[4])*7] <= 0)
                        {
                            //The balloon pops and pushes the others away
                            balloons--;
                            // The pop is drawn at the balloon's x, 13 px above its y, for 500 ms
                            // in the balloon's color.
                            world[165] = world[5+((int)world[4])*7];
                            world[166] = world[6+((int)world[4])*7]-13;
                            world[167] = 500; //new pop
                            world[168] = world[9+((int)world[4])*7]; //color
                            for(int slot = 5; slot < 145; slot += 7)
                            {
                                //active
                                if(world[slot+5] > 0)
                                {
                                    //Get distance
                                    float distance = ((world[5+((int)world[4])*7]-world[slot+0])*(world[5+((int)world[4])*7]-world[slot+0]))+((world[6+((int)world[4])*7]-world[slot+1])*(world[6+((int)world[4])*7]-world[slot+1]));
                                    //In the shockw radius?
                                    if(distance <= 8100)
                                    {
                                        //There is a force, let's pushing!
                                        world[slot+2] = 0.9f*(8100-distance)/8100;
                                        // Radius 90 px (8100 squared), same falloff and direction
                                        // rule as the bomb.
                                        if(world[slot] < world[5+((int)world[4])*7]) world[slot+2] = -world[slot+2];
                                    }
                                }
                            }
                        }
                        // This must run before world[4] is cleared, because it needs the balloon
                        // index.
                        world[1] = world[6+((int)world[4])*7]-25;
                        world[4] = -1; //player is in the air
                    }
                    else
                    {
                        //Player stands on the balloon and moves it
                        if(state[2] > 0){
                            // The player moves his balloon by 0.25 px per step. A move past 0, or
                            // of his right edge past 480, is undone. The balloon is not clamped
                            // here because the border check skips it.
                            world[0] += 0.25f;
                            world[5+((int)world[4])*7] += 0.25f;
                            if((world[0]+24) > 480){
                                world[0] -= 0.25f;
                                world[5+((int)world[4])*7] -= 0.25f;
                            }
                        }
                        else if(state[3] > 0){
                            world[0] -= 0.25f;
                            world[5+((int)world[4])*7] -= 0.25f;
                            if(world[0] < 0){
                                world[0] += 0.25f;
                                world[5+((int)world[4])*7] += 0.25f;
                            }
                        }
                        //the balloon sinks under the player
                        world[6+((int)world[4])*7] += 0.4f;
                        world[1] += 0.4f;
                    }
                    //Move the balloons and check the borders
                    for(int slot=5; slot<145; slot+=7)
                    {
                        //only active balloons the player does not stand on
                        if(world[slot+5] > 0 && world[4] != (slot-5)/7)
                        {
                            //Position always need to change
                            world[slot+1] += world[slot+3];
                            // x stays within 15..465.
                            world[slot] += world[slot+2];
                            //check borders
                            if(world[slot] < 15)
                                world[slot] = 15;
                            else if(world[slot] > 480-15)
                                world[slot] = 480-15;
                            //slow down the sideways push
                            if(world[slot+2] < 0){
                                // The push decays by 0.003 per step, so a full 0.9 push lasts 300
                                // steps (3 s).
                                world[slot+2] += 0.003f;
                                if(world[slot+2] >= 0) world[slot+2] = 0;
                            }
                            else if(world[slot+2] > 0){
                                world[slot+2] -= 0.003f;
                                if(world[slot+2] <= 0) world[slot+2] = 0;
                            }
                            //the balloon left the top of the screen
                            if(world[slot+1] < -35)
                            {
                                //an enemy ninja reached the sky?
                                if(world[slot+6] > 0)
                                {
                                    // The red flash lasts 100 ms.
                                    flash = 100;
                                    state[6] -= 1;
                                    ninja_number--;
                                }
                                //The entity is not active anymore
                                world[slot+5] = 0;
                                // Frees a place in the count so a new balloon spawns next step.
                                balloons--;
                            }
                        }
                    }
                    //The player fell down or no lives are left?
                    if(world[1] > 480 || state[6] <= 0)
                    {
                        //Game over
                        state[4] = 0;
                    }
                }
                else
                {
                    //Game over
                    state[5] = 0;
                    // The game is over: state[4] was cleared, by Escape or by the check above.
                    // Stops updating so the title screen draws at once.
                    break; //stop!
                }
            }
            lastTime = now;
            //Draw the frame
            int slot = 0, i3 = 0, i4 = 0, i5 = 0;
            // Saved so the gradient paint can be undone after the background fill.
            Paint originalPaint = g.getPaint(); //original paint
            if(state[5] <= 0)
            {
                g.setColor(Color.WHITE);
                g.setPaint(new GradientPaint(240,0,new Color(140,190,230),240,480,new Color(160,225,254))); //sky 1
                g.fillRect(0, 0, 480, 480);
                g.setPaint(originalPaint);
                g.setColor(Color.BLACK);
                g.setFont(g.getFont().deriveFont(50.0f).deriveFont(Font.BOLD));
                String s = "ApoBalloon4k";
                i5 = g.getFontMetrics().stringWidth(s);
                g.drawString(s, 240-(i5/2), 255);
                // The width of "ApoBall" is the x offset of the first 'o' in the title. The second
                // 'o' is one 'o' width further. The ovals cover these letters to look like
                // balloons.
                slot = g.getFontMetrics().stringWidth("ApoBall"); //get ApoBall "unit" and 'o' size
                i3 = g.getFontMetrics().stringWidth("o");
                //The RED balloon parts - o letters
                g.setColor(Color.RED);
                g.fillOval(240-(i5/2)+slot,225,30,40);
                g.fillOval(240-(i5/2)+slot+i3,225,30,40);
                //the black OUTSIDE of o letters
                g.setColor(Color.BLACK);
                g.drawOval(240-(i5/2)+slot,225,30,40);
                g.drawOval(240-(i5/2)+slot+i3,225,30,40);
                //the balloon strings:
                g.fillRect(240-(i5/2)+slot+14,265,3,45);
                g.fillRect(240-(i5/2)+slot+i3+14,265,3,45);
                g.setFont(g.getFont().deriveFont(20.0f).deriveFont(Font.BOLD));
                s = "Press Enter to start the game";
                g.drawString(s, 240-(g.getFontMetrics().stringWidth(s)/2), 475);
                s = "Play with the cursor keys";
                g.drawString(s, 240-(g.getFontMetrics().stringWidth(s)/2), 450);
                s = "The enemy ninjas must not reach the sky!";
                g.drawString(s, 240-(g.getFontMetrics().stringWidth(s)/2), 330);
                s = "And you please don't fall down!";
                g.drawString(s, 240-(g.getFontMetrics().stringWidth(s)/2), 360);
                // The score only shows after a game that scored.
                if(state[0] > 0)
                {
                    g.setFont(g.getFont().deriveFont(50.0f).deriveFont(Font.BOLD));
                    s = "Points: "+String.valueOf((int)state[0]);
                    i5 = g.getFontMetrics().stringWidth(s);
                    //Label:
                    g.setColor(Color.WHITE);
                    g.fillRoundRect(240-(i5/2)-10,75,i5+20,55,7,7);
                    g.setColor(Color.BLACK);
                    g.drawRoundRect(240-(i5/2)-10,75,i5+20,55,7,7);
                    g.drawString(s, 240-(i5/2),120);
                }
            }
            else
            {
                // setColor replaces the gradient paint, so the flash fills solid.
                if(flash > 0)
                    g.setColor(new Color(255,128,128));
                else
                    g.setPaint(new GradientPaint(240,0,new Color(140,190,230),240,480,new Color(160,225,254)));
                g.fillRect(0, 0, 480, 480); //make the scene empty
                g.setPaint(originalPaint);
                g.setFont(g.getFont().deriveFont(20.0f).deriveFont(Font.BOLD));
                String s = "Points: "+String.valueOf((int)state[0]);
                i5 = 120;
                //Label:
                g.setColor(Color.WHITE);
                g.fillRoundRect(-5,-5,i5+15,35,8,8);
                g.setColor(Color.BLACK);
                g.drawRoundRect(-5,-5,i5+15,35,8,8);
                //border
                g.drawString(s, 5,25);
                s = "Lives: "+String.valueOf((int)state[6]);
                i5 = 90;
                //Label:
                g.setColor(Color.WHITE);
                g.fillRoundRect(480-i5,-5,i5+15,35,8,8);
                g.setColor(Color.BLACK);
                g.drawRoundRect(480-i5,-5,i5+15,35,8,8);
                //border
                g.drawString(s, 480-i5+5,25);
                //Draw the balloons, the one under the player has a white border
                for(slot = 5; slot < 145; slot += 7)
                {
                    if(world[slot+5] > 0)
                    {
                        // Balloon body above its (x,y) point, string hanging below it.
                        g.setColor(PALETTE[(int)(world[slot+4]-1)]);
                        g.fillOval((int)(world[slot]-10),(int)(world[slot+1]-27),20,27);
                        g.setColor(Color.BLACK);
                        // Marks the slot the player stands on.
                        if(world[4] == (slot-5)/7)
                            g.setColor(Color.WHITE);
                        g.drawOval((int)(world[slot]-10),(int)(world[slot+1]-27),19,26);
                        g.fillRect((int)world[slot],(int)world[slot+1],2,35);
                    }
                }
                //Draw the figures: 0 - ninja on a balloon, 1 - player, 2 - UFO pilot (only in the first pass)
                for(slot = 5; slot < 145; slot += 7)
                {
                    // i3 = 1 (player) and 2 (UFO pilot) only run in the first pass, so each is
                    // drawn once. Later passes draw only ninjas.
                    for(i3 = 0; i3 < 3 && (slot == 5 || i3 <= 0); i3++)
                    {
                        //the player and the UFO pilot, or an active balloon with a ninja
                        if(i3 != 0 || (world[slot+5] > 0 && (int)world[slot+6] > 0))
                        {
                            //the UFO pilot
                            if(i3 == 2)
                            {
                                //don't draw if it is not visible
                                if(!(world[148] <= 0))
                                    break;
                            }
                            i4 = (int)world[0]; //x position
                            i5 = (int)world[1]; //y position
                            if(i3 == 0)
                            {
                                i4 = (int)world[slot]-12; //x position of entity
                                i5 = (int)world[slot+1]; //y position, it is the bottom
                            }
                            else if(i3 == 2)
                            {
                                i4 = (int)world[145]+12; //UFO
                                i5 = (int)world[146];
                            }
                            // Together with the -12 above, the ninja is drawn 2 px left of the
                            // balloon x.
                            if(i3 == 0) i4 += 10;
                            Color c = Color.BLACK;
                            if(i3 == 0)
                            {
                                c = PALETTE[(int)(world[slot+6]-1)];
                            }
                            else if(i3 == 2)
                                c = Color.WHITE;
                            g.setColor(c);
                            g.fillOval(i4+2,i5,20,14); //head
                            g.setColor(Color.GRAY);
                            g.drawOval(i4+2,i5,20,14); //head border
                            g.setColor(c);
                            g.fillRoundRect(i4+5, i5+12, 14, 13,4,4); //body
                            g.fillOval(i4+7, i5+22, 4, 8); //left leg
                            g.fillOval(i4+14, i5+22, 4, 8); //right leg
                            g.fillOval(i4+2, i5+14, 5, 3); //left arm
                            g.fillOval(i4+17, i5+14, 5, 3); //right arm
                            g.setColor(Color.GRAY);
                            g.drawRoundRect(i4+5, i5+12, 14, 13,4,4); //body border
                            g.setColor(new Color(250,177,83)); //Band - draw it
                            g.fillRoundRect(i4+6, i5+5, 12, 3,3,3); //the band above the eyes
                            if(i3 == 1) //...a belt of player
                            {
                                g.setColor(Color.RED);
                                g.fillRect(i4+5, i5+19, 14, 2);
                            }
                        }
                    }
                }
                if(world[167] > 0)
                {
                    // Four 5x5 crosses in a 2x2 grid, 10 px apart, centered on the pop point.
                    i4 = (int)world[165]-5;
                    i5 = (int)world[166]-5;
                    //give it color
                    g.setColor(PALETTE[(int)(world[168]-1)]);
                    //draw 2 rows of 2 crosses:
                    for(i3=0;i3<4;i3++)
                    {
                        //Each cross is 5x5 in size:
                        g.fillRect(i4-2,i5,5,1); //Horizontal
                        g.fillRect(i4,i5-2,1,5); //vertical
                        i4 += 10;
                        //2. row:
                        if(i3 == 1)
                        {
                            i5 += 10;
                            i4 = (int)world[165]-5;
                        }
                    }
                }
                //Bomb is drawn by the UFO
                if(world[151] > 0)
                {
                    g.setColor(Color.BLACK);
                    g.fillOval((int)(world[149]-5),(int)(world[150]-5),10,10);
                }
                //The UFO is being drawn if player can see
                if(!(world[148] > 0))
                {
                    //The UFO halfs
                    g.setColor(Color.RED);
                    // Two red halves 25 px apart, below the pilot drawn 12 px right of the UFO x.
                    g.fillOval((int)world[145],(int)(world[146]+24),20,27);
                    g.fillOval((int)(world[145]+25),(int)(world[146]+24),20,27);
                    g.setColor(Color.BLACK);
                    g.drawOval((int)world[145],(int)(world[146]+24),20,27);
                    g.drawOval((int)(world[145]+25),(int)(world[146]+24),20,27);
                }
                //The player is above the top of the screen
                if(world[1] < 0)
                {
                    //Marker of the player
                    g.setColor(Color.BLACK);
                    // Shows the player's x at the top edge while he is above the screen.
                    g.fillRect((int)(world[0]+10),1,5,5);
                }
            }
            //Always shows it
            screen.drawImage(image,0,0,null);
            //wait until next cycle!
            try{Thread.sleep(10);}catch(Exception exc)
            {}
            // Ends the loop once the applet is no longer active.
            if(!this.isActive()) break;
        }
        g.dispose();
        screen.dispose();
    }
    
    //java events - they use for key input, not a "native" java input from class KeyListener
    @Override
    @SuppressWarnings("deprecation")
    public final boolean handleEvent(Event evt)
    {
        switch (evt.id)
        {
            case Event.KEY_PRESS:
            case Event.KEY_ACTION: //action keys such as the cursor keys
                //Game start!
                if(state[4] <= 0 && evt.key == Event.ENTER){state[4] = 1;}
                if(evt.key == Event.LEFT){state[3] = 1;} //left
                if(evt.key == Event.RIGHT){state[2] = 1;} //right
                if(evt.key == Event.UP){state[1] = 1;} //start jumping
                break;
            case Event.KEY_RELEASE:
            case Event.KEY_ACTION_RELEASE:
                //Escape - breaks the game!
                if(state[4] > 0 && evt.key == Event.ESCAPE){state[4] = 0;} //game over
                if(evt.key == Event.LEFT){state[3] = 0;} //left
                if(evt.key == Event.RIGHT){state[2] = 0;} //right
                if(evt.key == Event.UP){state[1] = 0;} //stop jumping
                break;
            default:
                break;
        }
        // The event is not consumed.
        return false; //let the browser handle the event too
    }
}
