/*
 * Runs a sliding snake puzzle as an applet: a background thread advances game logic in fixed 10 ms
 * ticks and redraws a 480x480 off-screen image every pass. processEvent only sets flags in state
 * and the -1 marker in grid[0][0], and the loop in run acts on them on its next tick. Levels are
 * parsed from compact strings into grid cell codes and up to three snakes, each snake kept as an
 * array of six-digit integers. An arrow press tries to slide each snake's head in turn, and
 * moveSegment lays its path down cell by cell, cutting bodies it lands on; the level is solved
 * when no dot is left.
 */
import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

/**
 * Both fields below are written by processEvent on the AWT event thread and read by the game loop
 * in run.
 */
public class V extends Applet implements Runnable {
    /**
     * Cell codes indexed [row][column]: 0 empty, 5/11/17 red/blue/green dots, 6/12/18 blocks of
     * those colours, 19/20/21 blocks left by a cut body; -1 in [0][0] makes the next tick load the
     * level in state[0].
     */
    private int[][] grid;
    // Each level: width and height as letters ('a' = 1), then one digit (0-9, a-z) per cell
    private final String[] levels = {"edb6hh5b6h65b6h65bbh64", "gdbbbcbbb06icb6006ic6604605b6b",
            "hc06b60c5cb5456b0b06b60c5c", "hechb565hb566cbi61h5iib6c7bbbcbi6dh665hbbi",
            "feb555bcb565bcb455ach666chi6555i", "ehc666i6bbb6hacb56bbb5hi6i56b6b4h626icb6bi",
            "gg6b66656chcicbib5b2bhb6hi6i56hb616h5bhc6c5h60b4b06", "fec5c556cbbciih6b6ieh4a5iih655bb"};
    // 0: level, 1: moves, 2: solved, 3/4: board origin, 5-8: arrow keys, 9: any key
    private final int[] state = new int[10];

    @Override
    public final void start()
    {
        // Without this mask the key events would not reach processEvent, and no input would get
        // through.
        this.enableEvents(AWTEvent.KEY_EVENT_MASK);
        // The game loop runs on its own thread so start returns at once.
        new Thread(this).start();
    }

    @Override
    public final void run()
    {
        // Each frame is drawn here first and copied to the applet with one drawImage, so the board
        // is not shown half drawn.
        BufferedImage image = new BufferedImage(480, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Graphics2D screen = (Graphics2D) this.getGraphics();
        // Per snake: head at index 0, then the body; each entry holds the digits
        // shape, colour, column (two digits) and row (two digits)
        int[][] snakes = new int[3][50];
        int snakeCount = 0;
        // lag starts at one full tick (10 ms in nanoseconds), so the first pass runs a tick at
        // once and loads level 0.
        long lag = 10000000L;
        long lastTime = System.nanoTime();
        // A 1x1 grid holding the marker gives the drawing code a valid grid[0] and makes that
        // first tick build the real level.
        grid = new int[1][1];
        grid[0][0] = -1;
        // Each pass runs the due logic ticks, then draws one frame; the loop ends once the applet
        // is no longer active.
        do
        {
            long now = System.nanoTime();
            // One tick runs per 10 ms elapsed, so a late frame catches up with several ticks and
            // the remainder stays in lag.
            for(lag += now - lastTime; lag >= 10000000L;)
            {
                lag -= 10000000L;
                if(grid[0][0] == -1)
                {
                    // Wraps the level index, e.g. P on level 1 leaves state[0] at -1, which
                    // becomes 7, the last of the eight levels.
                    if(state[0] < 0)
                        state[0] = levels.length - 1;
                    if(state[0] >= levels.length)
                        state[0] = 0;
                    // Fresh arrays of 100 entries for three snakes; each head found in the level
                    // string fills the next one.
                    snakes = new int[3][100];
                    String level = levels[state[0]];
                    // 'a' is 97, so minus 96 gives 1; the second letter sets the rows and the
                    // first the columns, e.g. 'c' then 'b' gives 2 rows of 3.
                    grid = new int[level.charAt(1) - 96][level.charAt(0) - 96];
                    state[2] = 0;
                    state[1] = 0;
                    snakeCount = 0;
                    for(int idx = 0; idx < grid.length; idx++) {
                        for(int jdx = 0; jdx < grid[0].length; jdx++)
                        {
                            // Cells follow the two header letters row by row.
                            int cell = level.charAt(idx * grid[0].length + jdx + 2);
                            // Digits (below 60) map to 0-9 and letters to 10 and up, 'a' being 97
                            // minus 87; e.g. 'h' gives 17, a green dot.
                            if(cell < 60)
                                cell -= '0';
                            else
                                cell -= 87;
                            int color = 0;
                            // Codes 1-4 are red heads, 7-10 blue and 13-16 green, reduced to shape
                            // 1-4 with colour 0-2; any other code is stored as the cell, while a
                            // head's cell stays 0.
                            if(cell < 1 || cell > 4)
                            {
                                if(cell >= 7 && cell <= 10)
                                {
                                    color = 1;
                                    cell -= 6;
                                } else
                                if(cell >= 13 && cell <= 16)
                                {
                                    color = 2;
                                    cell -= 12;
                                } else
                                {
                                    grid[idx][jdx] = cell;
                                }
                            }
                            if(cell >= 1 && cell <= 4)
                            {
                                // Packs shape, colour, two-digit column and two-digit row, e.g.
                                // code 9 at column 12, row 3 becomes shape 3, colour 1, 311203.
                                // Shapes are 1 to 5, so the value keeps six digits and the
                                // substring reads stay aligned.
                                String entry = String.valueOf(cell) + String.valueOf(color);
                                if(jdx < 10)
                                    entry = entry + "0";
                                entry = entry + jdx;
                                if(idx < 10)
                                    entry = entry + "0";
                                entry = entry + idx;
                                snakes[snakeCount][0] = Integer.valueOf(entry);
                                snakeCount++;
                            }
                        }

                    }

                    // Centres the board, e.g. 5 columns of 30 pixels put the left edge at (480 -
                    // 150) / 2 = 165.
                    state[3] = (480 - grid[0].length * 30) / 2;
                    state[4] = (480 - grid.length * 30) / 2;
                } else
                if(state[2] > 0 && state[9] > 0)
                {
                    state[0]++;
                    grid[0][0] = -1;
                    // Adding one tick to lag makes the for loop run again in this frame, so the
                    // next level is loaded before anything is drawn.
                    lag += 10000000L;
                } else
                if(state[5] > 0 || state[6] > 0 || state[7] > 0 || state[8] > 0)
                {
                    // All snakes take the same key one after another, so a snake moved earlier can
                    // block or be cut by the ones after it.
                    for(int snake = 0; snake < snakes.length; snake++)
                    {
                        if(snake >= snakeCount)
                            continue;
                        String head = String.valueOf(snakes[snake][0]);
                        int shape = Integer.valueOf(head.substring(0, 1));
                        int color = Integer.valueOf(head.substring(1, 2));
                        int headX = Integer.valueOf(head.substring(2, 4));
                        int headY = Integer.valueOf(head.substring(4, 6));
                        int x = headX;
                        int y = headY;
                        // The first step from the head; with several flags set, left wins, then
                        // right, down, up.
                        if(state[5] > 0)
                            x--;
                        else
                        if(state[7] > 0)
                            x++;
                        else
                        if(state[6] > 0)
                            y++;
                        else
                        if(state[8] > 0)
                            y--;
                        // a head cannot turn back against its last direction
                        if(shape == 1 && state[7] > 0 || shape == 2 && state[8] > 0 || shape == 3 && state[5] > 0 || shape == 4 && state[6] > 0)
                            continue;
                        // moved turns true only where the head stops on an empty cell or a dot,
                        // and grows turns false only on an empty cell.
                        boolean moved = false;
                        boolean grows = true;
                        // slide in the pressed direction until something stops the head
                        do
                        {
                            // Leaving the board ends the slide with moved still false, so this
                            // snake stays where it was.
                            if(x < 0 || y < 0 || x >= grid[0].length || y >= grid.length)
                                break;
                            boolean blocked = false;
                            boolean crossing = false;
                            // Checks every snake, the moving one included: another snake's head in
                            // the cell blocks, and a body segment blocks when its snake's head has
                            // the mover's colour, otherwise the cell is only crossed. A snake's
                            // body is recoloured to its head after each move, so its own body
                            // blocks too.
                            for(int other = 0; other < snakes.length; other++)
                            {
                                if(other >= snakeCount)
                                    continue;
                                String otherHead = String.valueOf(snakes[other][0]);
                                int otherX = Integer.valueOf(otherHead.substring(2, 4));
                                int otherY = Integer.valueOf(otherHead.substring(4, 6));
                                if(other != snake && otherX == x && otherY == y)
                                {
                                    blocked = true;
                                    moved = false;
                                    break;
                                }
                                int otherColor = Integer.valueOf(otherHead.substring(1, 2));
                                for(int seg = 1; seg < snakes[other].length; seg++)
                                {
                                    if(snakes[other][seg] == 0)
                                        break;
                                    String segment = String.valueOf(snakes[other][seg]);
                                    int segX = Integer.valueOf(segment.substring(2, 4));
                                    int segY = Integer.valueOf(segment.substring(4, 6));
                                    if(segX != x || segY != y)
                                        continue;
                                    // a body of the same colour stops the slide, others do not
                                    if(otherColor == color)
                                    {
                                        blocked = true;
                                        break;
                                    }
                                    crossing = true;
                                    break;
                                }

                            }

                            if(blocked)
                                break;
                            // On a crossed body cell the grid is not looked at and the head keeps
                            // going.
                            if(!crossing)
                            {
                                // The first empty cell or dot stops the head; a dot hands its
                                // colour to the snake, and only an empty cell clears grows, so
                                // eating a dot lengthens the snake.
                                if(grid[y][x] == 0 || grid[y][x] == 5 || grid[y][x] == 11 || grid[y][x] == 17)
                                {
                                    moved = true;
                                    if(grid[y][x] == 5)
                                        color = 0;
                                    else
                                    if(grid[y][x] == 11)
                                        color = 1;
                                    else
                                    if(grid[y][x] == 17)
                                        color = 2;
                                    if(grid[y][x] == 0)
                                        grows = false;
                                    break;
                                }
                                // Blocks of the snake's own colour, placed or left by a cut, end
                                // the slide without a move; blocks of other colours are passed
                                // over.
                                if(color == 0 && (grid[y][x] == 6 || grid[y][x] == 19) || color == 1 && (grid[y][x] == 12 || grid[y][x] == 20) || color == 2 && (grid[y][x] == 18 || grid[y][x] == 21))
                                    break;
                            }
                            if(state[5] > 0)
                                x--;
                            else
                            if(state[7] > 0)
                                x++;
                            else
                            if(state[6] > 0)
                                y++;
                            else
                            if(state[8] > 0)
                                y--;
                        } while(true);
                        if(!moved)
                            continue;
                        // Counts once per snake that moves, so one key press can add up to three
                        // moves.
                        state[1]++;
                        head = String.valueOf(snakes[snake][0]);
                        // The old head becomes body shape 5 before the path is laid, so the shifts
                        // in moveSegment push it to index 1.
                        head = "5" + head.substring(1);
                        snakes[snake][0] = Integer.valueOf(head);
                        // The slide changes a single axis, so only one of these four blocks runs.
                        // Every cell from the old head to the stop gets an entry, body shape 5
                        // except the last, which takes the head shape facing the move: 1 left, 3
                        // right, 4 up, 2 down.
                        if(x < headX)
                        {
                            for(int cx = headX - 1; cx >= x; cx--)
                            {
                                int part = 5;
                                if(cx == x)
                                    part = 1;
                                moveSegment(cx, headY, snakes, String.valueOf(part) + String.valueOf(color), snake);
                            }

                        }
                        if(x > headX)
                        {
                            for(int cx = headX + 1; cx <= x; cx++)
                            {
                                int part = 5;
                                if(cx == x)
                                    part = 3;
                                moveSegment(cx, headY, snakes, String.valueOf(part) + String.valueOf(color), snake);
                            }

                        }
                        if(y < headY)
                        {
                            for(int cy = headY - 1; cy >= y; cy--)
                            {
                                int part = 5;
                                if(cy == y)
                                    part = 4;
                                moveSegment(headX, cy, snakes, String.valueOf(part) + String.valueOf(color), snake);
                            }

                        }
                        if(y > headY)
                        {
                            for(int cy = headY + 1; cy <= y; cy++)
                            {
                                int part = 5;
                                if(cy == y)
                                    part = 2;
                                moveSegment(headX, cy, snakes, String.valueOf(part) + String.valueOf(color), snake);
                            }

                        }
                        // recolour the body and drop the tail unless a dot was eaten
                        int last = 0;
                        // last ends on the final body index; it is at least 1 because the old head
                        // was pushed there.
                        int seg = 1;
                        for(; seg < snakes[snake].length - 1; seg++)
                        {
                            if(snakes[snake][seg] <= 0)
                                break;
                            last = seg;
                            String segment = String.valueOf(snakes[snake][seg]);
                            segment = segment.substring(0, 1) + String.valueOf(color) + segment.substring(2);
                            snakes[snake][seg] = Integer.valueOf(segment);
                        }

                        // Each moveSegment call added one entry and only one is dropped here, e.g.
                        // one cell onto an empty cell keeps the length, three cells to an empty
                        // cell add two, and one cell onto a dot adds one.
                        if(!grows)
                            snakes[snake][last] = 0;
                        // The level counts as solved once no dot code is left in the grid, checked
                        // after each snake's move.
                        boolean cleared = true;
                        for(int row = 0; row < grid.length;)
                        {
                            for(int col = 0; col < grid[0].length; col++)
                                if(grid[row][col] == 5 || grid[row][col] == 11 || grid[row][col] == 17)
                                {
                                    cleared = false;
                                    break;
                                }

                            if(!cleared)
                                break;
                            row++;
                        }

                        if(cleared)
                            state[2] = 1;
                    }

                }
                // Key flags are cleared after every tick, load ticks included, so each press acts
                // on at most one tick.
                for(int idx = 5; idx < 10; idx++) 
                    state[idx] = 0;

            }
            lastTime = now;
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(0, 0, 480, 480);
            // Everything below draws from grid, snakes and state as left by the last tick.
            int originX = state[3];
            int originY = state[4];
            g.setColor(Color.BLACK);
            g.drawRect(originX, originY, grid[0].length * 30, grid.length * 30);
            for(int i = 0; i < grid.length; i++)
            {
                 for(int j = 0; j < grid[0].length; j++)
                {  
                    // Dots are 10-pixel circles in the middle of their 30-pixel cell, coloured by
                    // code.
                    if(grid[i][j] == 5 || grid[i][j] == 11 || grid[i][j] == 17)
                    {
                        g.setColor(Color.RED);
                        if(grid[i][j] == 11)
                            g.setColor(Color.BLUE);
                        else
                        if(grid[i][j] == 17)
                            g.setColor(Color.GREEN);
                        g.fillOval(originX + 10 + j * 30, originY + 10 + i * 30, 10, 10);
                        g.setColor(Color.BLACK);
                        g.drawOval(originX + 10 + j * 30, originY + 10 + i * 30, 10, 10);
                    }
                    // Placed blocks are a 22-pixel square with a darker inner square.
                    if(grid[i][j] == 6 || grid[i][j] == 12 || grid[i][j] == 18)
                    {
                        g.setColor(Color.RED.darker());
                        if(grid[i][j] == 12)
                            g.setColor(Color.BLUE.darker());
                        else
                        if(grid[i][j] == 18)
                            g.setColor(Color.GREEN.darker());
                        g.fillRect(originX + 4 + j * 30, originY + 4 + i * 30, 22, 22);
                        g.setColor(g.getColor().darker());
                        g.fillRect(originX + 8 + j * 30, originY + 8 + i * 30, 15, 15);
                        g.setColor(Color.BLACK);
                        g.drawRect(originX + 4 + j * 30, originY + 4 + i * 30, 22, 22);
                    }
                    // Blocks left by a cut body are drawn as full-size pale circles.
                    if(grid[i][j] == 19 || grid[i][j] == 20 || grid[i][j] == 21)
                    {
                        Color color = Color.RED.brighter().brighter();
                        if(grid[i][j] == 20)
                            color = Color.BLUE.brighter().brighter();
                        if(grid[i][j] == 21)
                            color = Color.GREEN.brighter().brighter();
                        g.setColor(color);
                        g.fillOval(originX + j * 30 + 2, originY + i * 30 + 2, 25, 25);
                        g.setColor(Color.BLACK);
                        g.drawOval(originX + j * 30 + 2, originY + i * 30 + 2, 25, 25);
                    }
                }
            }

            // connectors between neighbouring segments
            for(int snake = 0; snake < snakes.length; snake++)
            {
                // Walks from the last entry toward the head, so nearer segments paint over farther
                // ones; zero entries are skipped.
                int seg = snakes[snake].length;
                do
                {
                    if(--seg < 0)
                        break;
                    if(snakes[snake][seg] <= 0)
                        continue;
                    String segment = String.valueOf(snakes[snake][seg]);
                    int color = Integer.valueOf(segment.substring(1, 2));
                    int x = Integer.valueOf(segment.substring(2, 4));
                    int y = Integer.valueOf(segment.substring(4, 6));
                    int prevX = -1;
                    int prevY = -1;
                    // The previous entry is the neighbour toward the head; a zero entry gives a
                    // short string and leaves prevX at -1, so no connector is drawn.
                    if(seg > 0)
                    {
                        String previous = String.valueOf(snakes[snake][seg - 1]);
                        if(previous.length() >= 6)
                        {
                            prevX = Integer.valueOf(previous.substring(2, 4));
                            prevY = Integer.valueOf(previous.substring(4, 6));
                        }
                    }
                    Color fill = new Color(255, 90, 90);
                    if(color == 1)
                        fill = Color.BLUE.brighter();
                    if(color == 2)
                        fill = Color.GREEN.brighter();
                    if(seg == 0)
                        g.setColor(fill);
                    else
                        g.setColor(fill.brighter());
                    if(prevX >= 0)
                    {
                        // The 18-pixel oval is centred on the edge shared with this segment, e.g.
                        // with the segment to the right it spans prevX*30+21 to +39 around the
                        // border at +30.
                        if(prevX < x)
                            g.fillOval(originX + prevX * 30 + 21, originY + prevY * 30 + 6, 18, 18);
                        if(prevX > x)
                            g.fillOval(originX + prevX * 30 - 9, originY + prevY * 30 + 6, 18, 18);
                        if(prevY < y)
                            g.fillOval(originX + prevX * 30 + 6, originY + prevY * 30 + 21, 18, 18);
                        if(prevY > y)
                            g.fillOval(originX + prevX * 30 + 6, originY + prevY * 30 - 9, 18, 18);
                    }
                    g.setColor(Color.BLACK);
                    if(prevX >= 0)
                    {
                        if(prevX < x)
                            g.drawOval(originX + prevX * 30 + 21, originY + prevY * 30 + 6, 18, 18);
                        if(prevX > x)
                            g.drawOval(originX + prevX * 30 - 9, originY + prevY * 30 + 6, 18, 18);
                        if(prevY < y)
                            g.drawOval(originX + prevX * 30 + 6, originY + prevY * 30 + 21, 18, 18);
                        if(prevY > y)
                            g.drawOval(originX + prevX * 30 + 6, originY + prevY * 30 - 9, 18, 18);
                    }
                } while(true);
            }

            // This second pass paints the segment circles over all connectors, so each link shows
            // only between two circles.
            for(int snake = 0; snake < snakes.length; snake++)
            {
                int seg = snakes[snake].length;
                do
                {
                    if(--seg < 0)
                        break;
                    if(snakes[snake][seg] <= 0)
                        continue;
                    Color outline = Color.BLACK;
                    String segment = String.valueOf(snakes[snake][seg]);
                    int shape = Integer.valueOf(segment.substring(0, 1));
                    int color = Integer.valueOf(segment.substring(1, 2));
                    int x = Integer.valueOf(segment.substring(2, 4));
                    int y = Integer.valueOf(segment.substring(4, 6));
                    Color fill = Color.RED.brighter();
                    if(color == 1)
                        fill = new Color(0, 90, 255);
                    if(color == 2)
                        fill = new Color(90, 255, 0);
                    if(seg == 0)
                        g.setColor(fill);
                    else
                        g.setColor(fill.brighter());
                    // Every segment is a 25-pixel circle inset by 2; the head keeps the plain fill
                    // and the body a brighter one.
                    g.fillOval(originX + x * 30 + 2, originY + y * 30 + 2, 25, 25);
                    g.setColor(Color.BLACK);
                    g.drawOval(originX + x * 30 + 2, originY + y * 30 + 2, 25, 25);
                    // eyes on the side the head faces
                    if(shape == 1)
                    {
                        // Shape 1 puts the eyes at the left edge, 3 at the right, 2 at the bottom
                        // and 4 at the top, matching the head shapes set when moving.
                        g.fillRect(originX + x * 30 + 2, originY + y * 30 + 11, 9, 3);
                        g.fillRect(originX + x * 30 + 2, originY + y * 30 + 16, 9, 3);
                    }
                    if(shape == 3)
                    {
                        g.fillRect(originX + (x + 1) * 30 - 11, originY + y * 30 + 11, 9, 3);
                        g.fillRect(originX + (x + 1) * 30 - 11, originY + y * 30 + 16, 9, 3);
                    }
                    if(shape == 2)
                    {
                        g.fillRect(originX + x * 30 + 11, originY + (y + 1) * 30 - 11, 3, 9);
                        g.fillRect(originX + x * 30 + 16, originY + (y + 1) * 30 - 11, 3, 9);
                    }
                    if(shape == 4)
                    {
                        g.fillRect(originX + x * 30 + 11, originY + y * 30 + 2, 3, 9);
                        g.fillRect(originX + x * 30 + 16, originY + y * 30 + 2, 3, 9);
                    }
                } while(true);
            }

            g.setColor(Color.GRAY);
            g.fillRect(0, 0, 480, 25);
            // The level shown is state[0] plus one.
            String levelText = "Level " + (state[0] + 1) + " / " + levels.length;
            g.setColor(Color.white);
            g.drawString(levelText, 5, 18);
            String moves = "Moves: " + state[1];
            g.setColor(Color.white);
            // Right-aligns the move count so it ends 5 pixels from the edge.
            g.drawString(moves, 475 - g.getFontMetrics().stringWidth(moves), 18);

            // Shown until the key that advances the level clears state[2] on the next load.
            if(state[2] > 0)
            {
                String congrats = "Congratulation!";
                g.setColor(Color.black);
                g.drawString(congrats, ((480 - g.getFontMetrics().stringWidth(congrats)) / 2) + 1, 113);
                String hint = "Press any key to continue";
                g.setColor(Color.black);
                g.drawString(hint, ((480 - g.getFontMetrics().stringWidth(hint)) / 2) + 1, 383);
            }
            screen.drawImage(image, 0, 0, null);
            try
            {
                // Pauses about 10 ms between frames; an interrupt just ends the pause early.
                Thread.sleep(10L);
            }
            catch(Exception exception) { }
        } while(this.isActive());
    }

    // Moves the head of the given snake onto (x, y); any body found there is cut off
    // and its severed part turns into blocks of its colour
    private final String moveSegment(int x, int y, int[][] snakes, String prefix, int snake)
    {
        // Builds the four-digit column-then-row part, e.g. column 7, row 12 gives "0712".
        String position = "";
        if(x < 10)
            position = position + "0";
        position = position + x;
        if(y < 10)
            position = position + "0";
        position = position + y;
        // Searches the body of every snake, the mover included, from index 1, so heads are never
        // cut.
        for(int other = 0; other < snakes.length; other++)
        {
            for(int seg = 1; seg < snakes[other].length && snakes[other][seg] != 0; seg++)
            {
                String segment = String.valueOf(snakes[other][seg]);
                int color = Integer.valueOf(segment.substring(1, 2));
                int segX = Integer.valueOf(segment.substring(2, 4));
                int segY = Integer.valueOf(segment.substring(4, 6));
                if(segX != x || segY != y)
                    continue;
                // From the last entry back to the hit, each filled entry becomes a block coded 19
                // plus that segment's colour and is zeroed; only the first hit per snake is
                // handled.
                for(int tail = snakes[other].length - 1; tail >= seg; tail--)
                {
                    if(snakes[other][tail] == 0)
                        continue;
                    segment = String.valueOf(snakes[other][tail]);
                    int tailX = Integer.valueOf(segment.substring(2, 4));
                    int tailY = Integer.valueOf(segment.substring(4, 6));
                    grid[tailY][tailX] = 19 + color;
                    snakes[other][tail] = 0;
                }

                break;
            }

        }

        // Whatever the head passed over or landed on, such as a dot or a block of another colour,
        // is cleared from the grid.
        grid[y][x] = 0;
        // Copying each filled entry into the slot after it pushes the whole list one place toward
        // the tail and lengthens it by one; this relies on the filled entries sitting together
        // from index 0.
        for(int index = snakes[snake].length - 1; index > 0; index--)
        {
            if(snakes[snake][index - 1] > 0)
                snakes[snake][index] = snakes[snake][index - 1];
        }

        // The new head goes in front and the four-digit position is returned.
        snakes[snake][0] = Integer.valueOf(prefix + position);
        return position;
    }

    @Override
    public final void processEvent(AWTEvent e)
    {
        // The arrow keys set direction flags, and any press sets state[9].
        if(e.getID() == KeyEvent.KEY_PRESSED)
        {
            KeyEvent key = (KeyEvent)e;
            if(key.getKeyCode() == KeyEvent.VK_LEFT)
                state[5] = 1;
            if(key.getKeyCode() == KeyEvent.VK_RIGHT)
                state[7] = 1;
            if(key.getKeyCode() == KeyEvent.VK_DOWN)
                state[6] = 1;
            if(key.getKeyCode() == KeyEvent.VK_UP)
                state[8] = 1;
            // Every key press, arrows included, sets this flag that run reads as any key.
            state[9] = 1;
        }
        // N goes to the next level, P to the previous one and R restarts, each through the -1
        // marker.
        if(e.getID() == KeyEvent.KEY_RELEASED)
        {
            KeyEvent key = (KeyEvent)e;
            if(key.getKeyCode() == KeyEvent.VK_N)
            {
                // Only the counter and the marker change here; the next tick in run wraps the
                // index and rebuilds the level.
                state[0]++;
                grid[0][0] = -1;
            }
            if(key.getKeyCode() == KeyEvent.VK_P)
            {
                state[0]--;
                grid[0][0] = -1;
            }
            if(key.getKeyCode() == KeyEvent.VK_R)
                grid[0][0] = -1;
        }
    }
}
