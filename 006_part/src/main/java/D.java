/*
 * Runs a grid puzzle applet on one background thread. A fixed 10 ms update step moves the player's
 * molecule, bonds atoms into larger molecules when they touch with free bonds, and eases the moved
 * atoms into place. After the ticks, each frame repaints the whole board into an offscreen image.
 * Levels are decoded from compact strings into parallel per-cell arrays (atom code, molecule id,
 * packed bond counts, slide offsets, bar-hiding flags, dot angles), and both the update code and
 * the drawing code index these by row and column. Setting cells[0][0] to -1 is the signal, checked
 * at the start of every tick, to rebuild all of them from the current level.
 */
import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

/**
 * Holds only the shared key table as a field. All game state lives in locals of run, so it exists
 * only while that thread runs.
 */
public class D extends Applet implements Runnable
{
        /**
         * Indexed by AWT key code. It is written by processEvent on the event thread and read by
         * the game loop. It is replaced with an all-false table whenever a level loads, so a key
         * still held must produce a new press event before it acts again.
         */
        private boolean[] keys = new boolean[0x100];

        /**
         * Key events are enabled on the component itself rather than through a listener, which is
         * what routes them to processEvent. Each call starts a new game thread.
         */
        public void start()
        {
                enableEvents(AWTEvent.KEY_EVENT_MASK);
                // The game loop runs on its own thread, so start returns at once.
                new Thread(this).start();
        }

        /**
         * Runs the whole game until the applet stops being active. Each outer pass advances the
         * simulation by as many 10 ms ticks as real time allows, then draws one frame.
         */
        public void run()
        {
                // 480 by 480 back buffer. The board is centred in it using 40 px cells, and each
                // finished frame is copied to the applet in one drawImage call.
                BufferedImage screen = new BufferedImage(480, 480, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = screen.createGraphics();
                // Antialiasing smooths the atom circles, the dots and the text drawn into the
                // buffer.
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                // The applet's on-screen graphics, fetched once and reused for every frame.
                Graphics2D g2 = (Graphics2D)getGraphics();

                // accumulator carries leftover nanoseconds from frame to frame, so ticks run at a
                // fixed rate whatever the frame rate is.
                long nanoTime = System.nanoTime(), delta, accumulator = 0;

                // 10,000,000 ns is 10 ms, giving 100 ticks per second.
                final long TICK_LENGTH = 10000000;

                String text = "";

                // row, col and ci are loop counters shared by the update and drawing code. ci also
                // indexes the group list and picks one of the two halves of offsets.
                int row = 0, col = 0, ci = 0;
                // Counters for the whole-grid relabel that follows each new bond.
                int otherRow = 0, otherCol = 0;
                // ak and bk are scratch values: the end index of the group search, the old and new
                // molecule ids in a merge, and the bar count when drawing bonds.
                int ak = 0, bk = 0;

                // Holds three strings per level, a heading and two text lines. The completion
                // panel reads them at index curLevel * 3, and a level with no triple shows a
                // congratulation line instead.
                final String[] EXPLANATIONS = {
                        "H20 - Water", "Water is the least toxic compound.", "",
                        "H20 - Water", "Water is the only substance naturally", "found in three states of matter.",
                        "H20 - Water", "The earth's surface and the human body", "are both 70% water.",

                        "H2O2 - hydrogen peroxide", "One litre of pure H2O2 can release", "over 300 litres of pure oxygen.",

                        "NH3 - Ammonia", "Your kidney secrete ammonia", "to neutralise acid.",
                        "NH3 - Ammonia", "Two thirds of all ammonia", "on earth comes from cows.",

                        "CH4 - methane", "Earthquakes can release CH4", "into the ocean from undersea reserves",
                        "CH4 - methane", "CH4 is highly flammable.", "",

                        "NH2OH - hydroxylamine", "Many integrated circuits in computers", "were washed with NH2OH-based cleaners.",

                        "CH3OH - methanol", "CH3OH is also called wood alcohol.", "",

                        "", "NASA's helium balloons can float", "as high as 33 km.",
                        "", "Helium molecules are small", "enough to leak through glass.",
                        "", "Near absolute zero, helium forms", "a superfluid a liquid which climbs walls.",
                        "", "Helium is a colorless, tasteless and odorless gas.", "",
                };

                // Each level: width, height, player column, player row (as letters), then one digit per cell
                final String[] LEVELS = {
                "ihcf000111111000122221111122221122221421122251221124222221122221111111111000",
                "febd111111142251122221142111111100",
                "hebc0011111011122211152424211112221100111110",
                "ggcd1111111122522112212211241421122122112252211111111",
                "geeb11111111242621122222112424211111111",
                "ggdf1111111122222112222211414141122222112262211111111",
                "iieb000111000001171100011222110112424211122222221112424211011222110001121100000111000",
                "ieec011111110114222411122272221114222411011111110",
                "hggd11111111122222211222422115242261122242211222222111111111",
                "igcd111111111122222221122424221125222721122424221122222221111111111",
                "igcc111111111122222221124222321111242111001222100001252100001111100",
                "ihfd111111111122222221123232321111424111001242100001222100001262100001111100",
                "ghdd11111111222221122622112232211424241121212112222211111111",
                "ggef0011110011221111224211226221124224111223210111111",
                "hhge1111111112222221122241611222222111414231012222210111222100011111",
                };

                // Cell codes: 0 is void (not drawn), 1 a wall, 2 floor, and 3 and up an atom whose
                // bond capacity is the code minus 3. By the labels drawn, that gives He 0, H 1, O
                // 2, N 3 and C 4.
                int[][] cells = new int[1][1];
                // Bond counts packed as digits: thousands = left, hundreds = up, tens = right, ones = down
                int[][] bonds = new int[1][1];
                // Molecule id per cell: 0 for no atom, 1 for the player's molecule, 2 and up for
                // other molecules. All atoms sharing an id move together.
                int[][] links = new int[1][1];
                // Rows 0..h-1 hold horizontal slide offsets, rows h..2h-1 vertical ones
                int[][] offsets = new int[1][1];
                // Set when a bond forms during a move. A value of 1 hides the cell's downward bar
                // and 10 hides its rightward bar, until the slide ends and the array is cleared.
                int[][] bumps = new int[1][1];
                // Dot rotation in degrees. The value -1 marks a cell that has never held an atom,
                // which turns off the dots.
                float[][] angles = new float[1][1];
                // Ids of the molecules taking part in the current move, filled from index 0 up to
                // count.
                int[] group = new int[10];
                // True once a slide ends with every atom fully bonded. It freezes updates and lets
                // space advance to the next level.
                boolean completed = false;

                int curLevel = 0;
                // These -1 values make the placeholder draw nothing if a frame is rendered before
                // the first tick. cells[0][0] == -1 is also the reload trigger, so the first tick
                // loads level 0.
                cells[0][0] = -1;
                // count is reused: it is the next molecule id while loading and the last filled
                // group index during a move.
                int count = 0;
                angles[0][0] = -1;
                links[0][0] = -1;
                bonds[0][0] = -1;

                // 2 px stroke for atom outlines, switched back to 1 px right after each outline.
                final BasicStroke thickStroke = new BasicStroke(2);
                final BasicStroke thinStroke = new BasicStroke(1);

                // True from the tick a move is accepted until every slide offset is back to zero.
                // Direction keys are ignored during that time.
                boolean sliding = false;

                // x and y are the grid column and row of the player's atom, the one outlined in
                // red. width and height are set only on load.
                int x = 0, y = 0;
                int width = 0, height = 0;
                int hdir = 0, vdir = 0;
                // Scan origin and step for the move loops, chosen so the cells nearest the
                // direction of travel are visited first.
                int startCol = 0, startRow = 0, stepCol = 1, stepRow = 1;

                while (true)
                {
                        delta = System.nanoTime() - nanoTime;
                        // Advancing nanoTime by the measured delta, rather than reading the clock
                        // again, keeps any time from being lost between the two reads.
                        nanoTime += delta;
                        accumulator += delta;
                        // Runs zero or more ticks. After a slow frame, several ticks run back to
                        // back before the next draw.
                        while (accumulator >= TICK_LENGTH)
                        {
                                accumulator -= TICK_LENGTH;
                                // Level load. It runs on the first tick and after N, P or R is
                                // pressed, or space is pressed on a completed level.
                                if (cells[0][0] == -1)
                                {
                                        completed = false;
                                        // A fresh level starts idle and unsolved.
                                        sliding = false;
                                        text = LEVELS[curLevel];
                                        // Header letters encode width and height with 'a' = 1, and
                                        // the player's column and row with 'a' = 0. For the first
                                        // level, "ihcf" gives a 9 x 8 grid with the player at
                                        // column 2, row 5.
                                        width = text.charAt(0) - 96;
                                        height = text.charAt(1) - 96;
                                        x = text.charAt(2) - 97;
                                        y = text.charAt(3) - 97;
                                        cells = new int[height][width];
                                        bonds = new int[height][width];
                                        links = new int[height][width];
                                        bumps = new int[height][width];
                                        angles = new float[height][width];
                                        // Twice the height: horizontal offsets go in the first
                                        // height rows and vertical ones in the rows below.
                                        offsets = new int[height * 2][width];
                                        // Ids for ordinary molecules start at 2, since 1 belongs
                                        // to the player. count still advances past the player's
                                        // atom, so ids can skip a value.
                                        count = 2;
                                        for (row = 0; row < height; row++)
                                        {
                                                for (col = 0; col < width; col++)
                                                {
                                                        // The digit for (row, col) sits at 4 + row * width +
                                                        // col, after the four header letters. The string
                                                        // must therefore hold exactly width * height digits
                                                        // after the header.
                                                        cells[row][col] = Integer.parseInt(text.substring(4 + row * width + col, 5 + row * width + col));
                                                        angles[row][col] = -1;
                                                        // Only atoms get a molecule id and a start angle.
                                                        // Walls, floor and void keep angle -1 and id 0.
                                                        if (cells[row][col] > 2)
                                                        {
                                                                // A whole degree from 0 to 358, so each atom's dots
                                                                // start at their own phase.
                                                                angles[row][col] = (int)(Math.random() * 359);
                                                                links[row][col] = count;
                                                                // The player's atom starts as molecule 1, the id
                                                                // every move search begins from.
                                                                if (col == x && row == y)
                                                                        links[row][col] = 1;
                                                                count++;
                                                        }
                                                }
                                        }
                                        // Drops any key still marked down, so the key that caused
                                        // the reload does not act again on the next tick.
                                        keys = new boolean[0x100];
                                }
                                // Once completed, the board freezes: no dot rotation, no moves and
                                // no slide stepping.
                                if (!completed)
                                {
                                        for (row = 0; row < cells.length; row++)
                                        {
                                                for (col = 0; col < cells[0].length; col++)
                                                {
                                                        if (angles[row][col] >= 0)
                                                        {
                                                                // 0.4 degrees per tick is 40 degrees per second. The
                                                                // wrap keeps the angle in the range 0 up to 360.
                                                                angles[row][col] += 0.4f;
                                                                if (angles[row][col] >= 360)
                                                                        angles[row][col] -= 360;
                                                        }
                                                }
                                        }
                                        // New input is read only when nothing is sliding.
                                        if (!sliding)
                                        {
                                                // Direction and scan order are reset each tick, so a
                                                // direction applies only while its key is held.
                                                hdir = 0;
                                                vdir = 0;
                                                startCol = 0;
                                                startRow = 0;
                                                stepCol = 1;
                                                stepRow = 1;
                                                // begin lets only the first held direction count, in
                                                // the order left, right, up, down. With left and up
                                                // both held, the move goes left.
                                                boolean begin = true;
                                                if (keys[KeyEvent.VK_LEFT])
                                                {
                                                        // Moving left scans columns from 0 upward, so a
                                                        // cell's left neighbour has already been vacated or
                                                        // moved by the time the cell is reached.
                                                        hdir =  - 1;
                                                        startCol = 0;
                                                        begin = false;
                                                }
                                                if (keys[KeyEvent.VK_RIGHT])
                                                {
                                                        if (begin)
                                                        {
                                                                hdir = 1;
                                                                // Moving right scans from the last column downward
                                                                // for the same reason. Only right and down change
                                                                // the steps to -1.
                                                                stepCol =  - 1;
                                                                startCol = cells[0].length - 1;
                                                                begin = false;
                                                        }
                                                }
                                                if (keys[KeyEvent.VK_UP])
                                                {
                                                        if (begin)
                                                        {
                                                                vdir =  - 1;
                                                                startRow = 0;
                                                                begin = false;
                                                        }
                                                }
                                                if (keys[KeyEvent.VK_DOWN])
                                                {
                                                        if (begin)
                                                        {
                                                                vdir = 1;
                                                                // Moving down scans rows from the bottom up.
                                                                stepRow =  - 1;
                                                                startRow = cells.length - 1;
                                                                begin = false;
                                                        }
                                                }
                                                if (hdir != 0 || vdir != 0)
                                                {
                                                        boolean canMove = true;
                                                        // A fresh group list each move. Its entries past
                                                        // count stay 0 and never match a live molecule id.
                                                        group = new int[10];
                                                        count = 0;
                                                        ci = 0;
                                                        // group[0] is the player's molecule. Each pass of
                                                        // the do-while takes group[ci] and queues any other
                                                        // molecule touching it in the direction of travel,
                                                        // so a chain of pushed molecules is gathered
                                                        // breadth-first.
                                                        group[count] = 1;
                                                        // Collect every molecule pushed along by the player's molecule
                                                        do
                                                        {
                                                                // The neighbour at row + vdir, col + hdir is read
                                                                // without a range check, so every atom must stay at
                                                                // least one cell away from the grid edge.
                                                                for (row = startRow; row < cells.length && row >= 0; row += stepRow)
                                                                {
                                                                        for (col = startCol; col < cells[0].length && col >= 0; col += stepCol)
                                                                        {
                                                                                // Every atom of the molecule being examined is
                                                                                // checked, since any one of them can be blocked or
                                                                                // push something.
                                                                                if (links[row][col] == group[ci])
                                                                                {
                                                                                        // A wall (1) or empty void (0) in front of any
                                                                                        // pushed atom blocks the whole move, and once canMove
                                                                                        // is false no further ids are queued.
                                                                                        if (cells[row + vdir][col + hdir] <= 1)
                                                                                                canMove = false;
                                                                                        // The neighbour is an atom of a different molecule,
                                                                                        // so it gets pushed too unless it is already listed.
                                                                                        if (links[row + vdir][col + hdir] != group[ci] && links[row + vdir][col + hdir] > 0)
                                                                                        {
                                                                                                // Linear search of group[0..count]. ak ends past
                                                                                                // count only when the id is not yet in the list.
                                                                                                for (ak = 0; ak <= count && group[ak] != links[row + vdir][col + hdir]; ak++);
                                                                                                if (canMove && ak > count)
                                                                                                {
                                                                                                        count++;
                                                                                                        group[count] = links[row + vdir][col + hdir];
                                                                                                }
                                                                                        }
                                                                                }
                                                                        }
                                                                }
                                                        }
                                                        while (++ci <= count);
                                                        // The whole group moves one cell, or nothing moves
                                                        // at all when any pushed atom is blocked.
                                                        if (canMove)
                                                        {
                                                                sliding = true;
                                                                // Same scan order as the search, so each moved atom
                                                                // lands in a cell already passed and is not moved
                                                                // twice in one step.
                                                                for (row = startRow; row < cells.length && row >= 0; row += stepRow)
                                                                {
                                                                        for (col = startCol; col < cells[0].length && col >= 0; col += stepCol)
                                                                        {
                                                                                for (ci = 0; ci <= count; ci++)
                                                                                {
                                                                                        // Clearing links at the source below means a cell
                                                                                        // can match at most one group entry.
                                                                                        if (links[row][col] == group[ci])
                                                                                        {
                                                                                                // The atom's data moves with it: its code, molecule
                                                                                                // id, packed bonds and dot angle.
                                                                                                links[row + vdir][col + hdir] = links[row][col];
                                                                                                cells[row + vdir][col + hdir] = cells[row][col];
                                                                                                // Keeps the player's position on the player's atom
                                                                                                // as it moves.
                                                                                                if (col == x && row == y)
                                                                                                {
                                                                                                        x = col + hdir;
                                                                                                        y = row + vdir;
                                                                                                }
                                                                                                // Bonds move with the atom, and its partners move
                                                                                                // too, since they share its molecule id.
                                                                                                bonds[row + vdir][col + hdir] = bonds[row][col];
                                                                                                angles[row + vdir][col + hdir] = angles[row][col];
                                                                                                // The vacated cell becomes plain floor with no bonds
                                                                                                // and no molecule.
                                                                                                links[row][col] = 0;
                                                                                                bonds[row][col] = 0;
                                                                                                angles[row][col] = 0;
                                                                                                cells[row][col] = 2;
                                                                                                // The atom is first drawn back at its old spot and
                                                                                                // then eased in. Moving right gives a horizontal
                                                                                                // offset of -40, which the slide step raises by 2
                                                                                                // per tick, reaching 0 after 20 ticks.
                                                                                                offsets[row + vdir][col + hdir] =  - hdir * 40;
                                                                                                offsets[row + vdir + cells.length][col + hdir] =  - vdir * 40;
                                                                                        }
                                                                                }
                                                                        }
                                                                }
                                                                // Bonding pass over the moved atoms, in the same
                                                                // order. Each of the four checks bonds this atom to
                                                                // the neighbour on one side if both still have a
                                                                // free bond and the neighbour is an atom of another
                                                                // molecule.
                                                                for (row = startRow; row < cells.length && row >= 0; row += stepRow)
                                                                {
                                                                        for (col = startCol; col < cells[0].length && col >= 0; col += stepCol)
                                                                        {
                                                                                for (ci = 0; ci <= count; ci++)
                                                                                {
                                                                                        if (links[row][col] == group[ci])
                                                                                        {
                                                                                                // ak and bk are set to the old and new molecule ids
                                                                                                // of the merge.
                                                                                                ak = 0;
                                                                                                bk = 0;

                                                                                                // Up. The total bonds is the sum of the four packed
                                                                                                // digits, compared with the capacity cells - 3. An O
                                                                                                // atom holding bonds 1000 (one left bond) sums to 1,
                                                                                                // below its capacity of 2, so it can still bond.
                                                                                                if ((bonds[row][col] / 1000 % 10 + bonds[row][col] / 100 % 10 + bonds[row][col] / 10 % 10 + bonds[row][col] % 10 < cells[row][col] - 3) && (links[row - 1][col] > 0) && (links[row - 1][col] != group[ci]) && (bonds[row - 1][col] / 1000 % 10 + bonds[row - 1][col] / 100 % 10 + bonds[row - 1][col] / 10 % 10 + bonds[row - 1][col] % 10 < cells[row - 1][col] - 3))
                                                                                                {
                                                                                                        // The upper atom records the bond as its downward
                                                                                                        // digit and owns the bar. Its bump flag of 1 hides
                                                                                                        // that bar while the slide runs.
                                                                                                        bonds[row][col] = bonds[row][col] + 100;
                                                                                                        bonds[row - 1][col] = bonds[row - 1][col] + 1;
                                                                                                        bumps[row - 1][col] = 1;
                                                                                                        // If the neighbour belongs to the player's molecule,
                                                                                                        // this molecule is renamed to 1. Otherwise the
                                                                                                        // neighbour's molecule takes this atom's id. Either
                                                                                                        // way the player's molecule keeps id 1 through every
                                                                                                        // merge.
                                                                                                        if (links[row - 1][col] == 1)
                                                                                                        {
                                                                                                                ak = links[row][col];
                                                                                                                bk = 1;
                                                                                                        }
                                                                                                        else
                                                                                                        {
                                                                                                                bk = links[row][col];
                                                                                                                ak = links[row - 1][col];
                                                                                                        }
                                                                                                        // Relabels every cell of the absorbed molecule, so
                                                                                                        // both halves move together from now on.
                                                                                                        for (otherRow = 0; otherRow < cells.length; otherRow++)
                                                                                                                for (otherCol = 0; otherCol < cells[0].length; otherCol++)
                                                                                                                        if (links[otherRow][otherCol] == ak)
                                                                                                                                links[otherRow][otherCol] = bk;
                                                                                                }
                                                                                                // Down is the mirror of up: this atom gains the
                                                                                                // downward digit and owns the bar.
                                                                                                if ((bonds[row][col] / 1000 % 10 + bonds[row][col] / 100 % 10 + bonds[row][col] / 10 % 10 + bonds[row][col] % 10 < cells[row][col] - 3) && (links[row + 1][col] > 0) && (links[row + 1][col] != group[ci]) && (bonds[row + 1][col] / 1000 % 10 + bonds[row + 1][col] / 100 % 10 + bonds[row + 1][col] / 10 % 10 + bonds[row + 1][col] % 10 < cells[row + 1][col] - 3))
                                                                                                {
                                                                                                        bonds[row][col] = bonds[row][col] + 1;
                                                                                                        // Flag 1 on this cell hides its new downward bar
                                                                                                        // until the slide ends.
                                                                                                        bumps[row][col] = 1;
                                                                                                        bonds[row + 1][col] = bonds[row + 1][col] + 100;
                                                                                                        if (links[row + 1][col] == 1)
                                                                                                        {
                                                                                                                ak = links[row][col];
                                                                                                                bk = 1;
                                                                                                        }
                                                                                                        else
                                                                                                        {
                                                                                                                bk = links[row][col];
                                                                                                                ak = links[row + 1][col];
                                                                                                        }
                                                                                                        for (otherRow = 0; otherRow < cells.length; otherRow++)
                                                                                                                for (otherCol = 0; otherCol < cells[0].length; otherCol++)
                                                                                                                        if (links[otherRow][otherCol] == ak)
                                                                                                                                links[otherRow][otherCol] = bk;
                                                                                                }
                                                                                                // Left. This atom gains a left bond (thousands
                                                                                                // digit) and its neighbour a right bond (tens
                                                                                                // digit). The neighbour owns the bar, flagged with
                                                                                                // 10.
                                                                                                if ((bonds[row][col] / 1000 % 10 + bonds[row][col] / 100 % 10 + bonds[row][col] / 10 % 10 + bonds[row][col] % 10 < cells[row][col] - 3) && (links[row][col - 1] > 0) && (links[row][col - 1] != group[ci]) && (bonds[row][col - 1] / 1000 % 10 + bonds[row][col - 1] / 100 % 10 + bonds[row][col - 1] / 10 % 10 + bonds[row][col - 1] % 10 < cells[row][col - 1] - 3))
                                                                                                {
                                                                                                        bonds[row][col] = bonds[row][col] + 1000;
                                                                                                        bonds[row][col - 1] = bonds[row][col - 1] + 10;
                                                                                                        bumps[row][col - 1] = 10;
                                                                                                        if (links[row][col - 1] == 1)
                                                                                                        {
                                                                                                                ak = links[row][col];
                                                                                                                bk = 1;
                                                                                                        }
                                                                                                        else
                                                                                                        {
                                                                                                                bk = links[row][col];
                                                                                                                ak = links[row][col - 1];
                                                                                                        }
                                                                                                        for (otherRow = 0; otherRow < cells.length; otherRow++)
                                                                                                                for (otherCol = 0; otherCol < cells[0].length; otherCol++)
                                                                                                                        if (links[otherRow][otherCol] == ak)
                                                                                                                                links[otherRow][otherCol] = bk;
                                                                                                }
                                                                                                // Right. This atom gains the tens digit, owns the
                                                                                                // rightward bar and is flagged with 10.
                                                                                                if ((bonds[row][col] / 1000 % 10 + bonds[row][col] / 100 % 10 + bonds[row][col] / 10 % 10 + bonds[row][col] % 10 < cells[row][col] - 3) && (links[row][col + 1] > 0) && (links[row][col + 1] != group[ci]) && (bonds[row][col + 1] / 1000 % 10 + bonds[row][col + 1] / 100 % 10 + bonds[row][col + 1] / 10 % 10 + bonds[row][col + 1] % 10 < cells[row][col + 1] - 3))
                                                                                                {
                                                                                                        bonds[row][col] = bonds[row][col] + 10;
                                                                                                        bumps[row][col] = 10;
                                                                                                        bonds[row][col + 1] = bonds[row][col + 1] + 1000;
                                                                                                        if (links[row][col + 1] == 1)
                                                                                                        {
                                                                                                                ak = links[row][col];
                                                                                                                bk = 1;
                                                                                                        }
                                                                                                        else
                                                                                                        {
                                                                                                                bk = links[row][col];
                                                                                                                ak = links[row][col + 1];
                                                                                                        }
                                                                                                        for (otherRow = 0; otherRow < cells.length; otherRow++)
                                                                                                                for (otherCol = 0; otherCol < cells[0].length; otherCol++)
                                                                                                                        if (links[otherRow][otherCol] == ak)
                                                                                                                                links[otherRow][otherCol] = bk;
                                                                                                }
                                                                                        }
                                                                                }
                                                                        }
                                                                }
                                                        }
                                                }
                                        }
                                        else
                                        {
                                                // Slide step. sliding stays true while any offset is
                                                // nonzero, so the tick after the last offset reaches
                                                // 0 is the one that ends the slide.
                                                sliding = false;
                                                for (row = 0; row < cells.length; row++)
                                                {
                                                        for (col = 0; col < cells[0].length; col++)
                                                        {
                                                                // ci 0 reads the horizontal half of offsets, and ci
                                                                // 1 the vertical half at row + height.
                                                                for (ci = 0; ci < 2; ci++)
                                                                {
                                                                        if (offsets[row + ci * cells.length][col] != 0)
                                                                        {
                                                                                sliding = true;
                                                                                if (offsets[row + ci * cells.length][col] < 0)
                                                                                {
                                                                                        // Offsets start at plus or minus 40, so steps of 2
                                                                                        // land exactly on 0 after 20 ticks.
                                                                                        offsets[row + ci * cells.length][col] += 2;
                                                                                        if (offsets[row + ci * cells.length][col] >= 0)
                                                                                                offsets[row][col] = 0;
                                                                                }
                                                                                if (offsets[row + ci * cells.length][col] > 0)
                                                                                {
                                                                                        offsets[row + ci * cells.length][col] -= 2;
                                                                                        if (offsets[row + ci * cells.length][col] <= 0)
                                                                                                offsets[row][col] = 0;
                                                                                }
                                                                        }
                                                                }
                                                        }
                                                }
                                                // Runs once per move, on the first tick that finds
                                                // every offset at zero.
                                                if (!sliding)
                                                {
                                                        // Slide finished: the level is won once every atom has all its bonds
                                                        bumps = new int[cells.length][cells[0].length];
                                                        // Empty cells and helium, whose capacity is 0,
                                                        // always pass this check. Any atom with a free bond
                                                        // keeps the level open.
                                                        completed = true;
                                                        for (row = 0; row < cells.length; row++)
                                                        {
                                                                for (col = 0; col < cells[0].length; col++)
                                                                {
                                                                        if (links[row][col] > 0 && bonds[row][col] / 1000 % 10 + bonds[row][col] / 100 % 10 + bonds[row][col] / 10 % 10 + bonds[row][col] % 10 != cells[row][col] - 3)
                                                                                completed = false;
                                                                }
                                                        }
                                                }
                                        }
                                }
                                // N skips ahead at any time, while space advances only after
                                // completion. Both wrap from the last level to the first.
                                if (keys[KeyEvent.VK_N] || (keys[KeyEvent.VK_SPACE] && completed))
                                {
                                        // Wrapping past the last level returns to level 0.
                                        if (++curLevel >= LEVELS.length)
                                                curLevel = 0;
                                        cells[0][0] = -1;
                                        // Forces one more tick in this same pass, so the reload
                                        // runs and clears the keys before the next frame is drawn.
                                        accumulator += TICK_LENGTH;
                                }
                                // P steps back, wrapping from the first level to the last.
                                if (keys[KeyEvent.VK_P])
                                {
                                        if (--curLevel < 0)
                                                curLevel = LEVELS.length - 1;
                                        cells[0][0] = -1;
                                        accumulator += TICK_LENGTH;
                                }
                                // R reloads the current level from its string, undoing every move.
                                if (keys[KeyEvent.VK_R])
                                {
                                        cells[0][0] = -1;
                                        accumulator += TICK_LENGTH;
                                }
                        }
                        // The whole back buffer is cleared and redrawn every frame.
                        g.setColor(Color.WHITE);
                        g.fillRect(0, 0, 480, 480);
                        // The font is reset each frame because the title and the completion panel
                        // leave a 30 pt font set on g.
                        g.setFont(new Font("Monospaced", Font.BOLD, 19));

                        final float TEXT_RADIUS = 16;
                        final float DOT_RADIUS = 3;
                        // Origin that centres the grid. For width 9, x1 = 240 - 180 = 60, so the
                        // grid spans pixels 60 to 420.
                        int y1 = 240 - cells.length * 20;
                        int x1 = 240 - cells[0].length * 20;

                        for (row = 0; row < cells.length; row++)
                        {
                                for (col = 0; col < cells[0].length; col++)
                                {
                                        // Walls get a yellow tile and floor and atom cells a light
                                        // grey one, each 36 px with a 2 px gap. Void cells stay
                                        // white.
                                        if (cells[row][col] == 1)
                                        {
                                                g.setColor(new Color(255, 210, 80));
                                                g.fillRect(col * 40 + 2 + x1, y1 + row * 40 + 2, 36, 36);
                                        }
                                        if (cells[row][col] >= 2)
                                        {
                                                g.setColor(new Color(238, 238, 238));
                                                g.fillRect(col * 40 + 2 + x1, y1 + row * 40 + 2, 36, 36);
                                        }
                                }
                        }

                        // Bonds are drawn before atoms so the circles cover the bar ends.
                        for (row = 0; row < cells.length; row++)
                        {
                                for (col = 0; col < cells[0].length; col++)
                                {
                                        if (bonds[row][col] > 0)
                                        {
                                                // Right bonds are drawn as bk parallel 3 px bars
                                                // running 40 px from this cell's centre to the next
                                                // one, spaced 5 px and centred on the row. They are
                                                // hidden while bumps is 10.
                                                bk = (bonds[row][col] / 10 % 10);
                                                if ((bk > 0) && ((bumps[row][col] < 10) || (bumps[row][col] > 20)))
                                                {
                                                        g.setColor(Color.BLACK);

                                                        for (ci = 0; ci < bk; ci++)
                                                                g.fillRect(col * 40 + 20 + x1 + offsets[row][col], row * 40 + offsets[row + cells.length][col] + 20 + y1 - 2 - (bk - 1) * 5 + ci * 5, 40, 3);
                                                }
                                                // Down bonds are drawn as bk vertical bars running
                                                // 40 px down from the centre, hidden while bumps is
                                                // 1. Both kinds of bar follow the owning atom's
                                                // slide offsets.
                                                bk = (bonds[row][col] % 10);
                                                if ((bk > 0) && ((bumps[row][col] <= 0) || (bumps[row][col] >= 10)))
                                                {
                                                        g.setColor(Color.BLACK);

                                                        for (ci = 0; ci < bk; ci++)
                                                                g.fillRect(col * 40 + offsets[row][col] + 20 + x1 - 1 - (bk - 1) * 5 + ci * 5, row * 40 + offsets[row + cells.length][col] + 20 + y1 - (bk - 1) * 5 + ci * 5, 3, 40);
                                                }
                                        }

                                        if (cells[row][col] >= 3)
                                        {
                                                // The fill colour comes from the cell code. Code 3
                                                // keeps white and the label He.
                                                g.setColor(new Color(255, 255, 255));
                                                if (cells[row][col] == 4)
                                                        g.setColor(new Color(255, 136, 110));
                                                if (cells[row][col] == 5)
                                                        g.setColor(new Color(163, 194, 255));
                                                if (cells[row][col] == 6)
                                                        g.setColor(new Color(163, 210, 136));
                                                if (cells[row][col] == 7)
                                                        g.setColor(new Color(255, 210, 110));

                                                // A 28 px circle inset 6 px, so its centre sits at
                                                // the cell centre plus the slide offsets.
                                                g.fill(new Ellipse2D.Double(col * 40 + 6 + x1 + offsets[row][col], 6 + y1 + row * 40 + offsets[row + cells.length][col], 28, 28));

                                                // Only the single atom at x, y is outlined red, not
                                                // the rest of the player's molecule.
                                                if (col == x && row == y)
                                                        g.setColor(Color.RED);
                                                else
                                                        g.setColor(Color.BLACK);
                                                g.setStroke(thickStroke);
                                                g.draw(new Ellipse2D.Double(col * 40 + 6 + x1 + offsets[row][col], 6 + y1 + row * 40 + offsets[row + cells.length][col], 28, 28));
                                                g.setStroke(thinStroke);
                                                g.setColor(Color.BLACK);

                                                text = "He";
                                                if (cells[row][col] == 4)
                                                        text = "H";
                                                if (cells[row][col] == 5)
                                                        text = "O";
                                                if (cells[row][col] == 6)
                                                        text = "N";
                                                if (cells[row][col] == 7)
                                                        text = "C";

                                                // The label is centred by its measured width, with
                                                // the baseline 26 px below the cell top.
                                                g.drawString(text, col * 40 + 20 - g.getFontMetrics().stringWidth(text) / 2 + x1 + offsets[row][col], y1 + 26 + row * 40 + offsets[row + cells.length][col]);

                                                // Skipped for cells still at angle -1.
                                                if (angles[row][col] >= 0)
                                                {
                                                        // One orbiting dot per free bond
                                                        for (bk = 0; bk < (cells[row][col] - 3) - (bonds[row][col] / 1000 % 10 + bonds[row][col] / 100 % 10 + bonds[row][col] / 10 % 10 + bonds[row][col] % 10); bk++)
                                                        {
                                                                // Dots are spaced around the full circle by
                                                                // capacity, not by the free count. An N atom
                                                                // (capacity 3) with one bond shows 2 dots 120
                                                                // degrees apart. The loop runs zero times for He, so
                                                                // the division by a zero capacity is never reached.
                                                                double spacing = 360.0 / (cells[row][col] - 3);
                                                                double dotAngle = angles[row][col] + spacing * bk;
                                                                if (spacing > 360)
                                                                        dotAngle = dotAngle - 360;

                                                                g.setColor(Color.WHITE);
                                                                // The angle is measured clockwise from straight up
                                                                // (x uses sin, y uses minus cos), on a 16 px radius
                                                                // around the atom. Each dot is white with a black
                                                                // rim.
                                                                g.fill(new Ellipse2D.Double(col * 40 + 6 + 12 + x1 + TEXT_RADIUS * Math.sin(Math.toRadians(dotAngle)) + offsets[row][col], row * 40 + 6 + 12 + y1 - TEXT_RADIUS * Math.cos(Math.toRadians(dotAngle)) + offsets[row + cells.length][col], DOT_RADIUS * 2, DOT_RADIUS * 2));
                                                                g.setColor(Color.BLACK);
                                                                g.draw(new Ellipse2D.Double(col * 40 + 6 + 12 + x1 + TEXT_RADIUS * Math.sin(Math.toRadians(dotAngle)) + offsets[row][col], row * 40 + 6 + 12 + y1 - TEXT_RADIUS * Math.cos(Math.toRadians(dotAngle)) + offsets[row + cells.length][col], DOT_RADIUS * 2, DOT_RADIUS * 2));
                                                        }
                                                }
                                        }
                                }
                        }

                        // The bottom prompt defaults to the restart hint and is replaced once the
                        // level is completed.
                        g.setColor(Color.BLACK);
                        text = "Press 'r' to restart";
                        if (completed)
                        {
                                // Semi-transparent panel (alpha 200) laid over the lower part of
                                // the board.
                                g.setColor(new Color(238, 238, 238, 200));
                                g.fillRect(10, 300, 460, 110);
                                g.setColor(Color.BLACK);
                                g.setFont(g.getFont().deriveFont(30f).deriveFont(Font.BOLD));
                                // There are 42 explanation strings and 15 level strings. The last
                                // level, curLevel 14 at index 42, falls past the table and gets
                                // the congratulation line instead.
                                if (EXPLANATIONS.length > curLevel * 3)
                                {
                                        g.drawString(EXPLANATIONS[curLevel * 3], 240 - g.getFontMetrics().stringWidth(EXPLANATIONS[curLevel * 3]) / 2, 340);
                                        g.setFont(g.getFont().deriveFont(14f).deriveFont(Font.BOLD));

                                        g.drawString(EXPLANATIONS[curLevel * 3 + 1], 240 - g.getFontMetrics().stringWidth(EXPLANATIONS[curLevel * 3 + 1]) / 2, 375);
                                        g.drawString(EXPLANATIONS[curLevel * 3 + 2], 240 - g.getFontMetrics().stringWidth(EXPLANATIONS[curLevel * 3 + 2]) / 2, 397);
                                }
                                if (EXPLANATIONS.length <= curLevel * 3)
                                        g.drawString("Congratulations", 240 - g.getFontMetrics().stringWidth("Congratulations") / 2, 370);
                                // This replaces the restart hint on the bottom line while the
                                // level stays completed.
                                text = "Press space to start the next level";
                        }

                        g.setFont(g.getFont().deriveFont(14f).deriveFont(Font.BOLD));
                        g.drawString(text, 240 - g.getFontMetrics().stringWidth(text) / 2, 475);

                        // The level number is shown 1-based against the total count.
                        g.drawString("Level: " + (curLevel + 1) + "/" + LEVELS.length, 10, 26);

                        g.setFont(g.getFont().deriveFont(30f).deriveFont(Font.BOLD));
                        // The title is drawn last, at 30 pt, which is why the font is reset at the
                        // start of each frame.
                        g.drawString("Sokobond4k", 240 - g.getFontMetrics().stringWidth("Sokobond4k") / 2, 30);

                        // A single blit of the finished frame keeps partly drawn frames off the
                        // screen.
                        g2.drawImage(screen, 0, 0, null);

                        // Short pause each frame. The fixed-step accumulator absorbs however long
                        // the sleep and the drawing actually take.
                        try { Thread.sleep(5); } catch (Exception e) {}
                        // The loop ends once the applet is no longer active, after which both
                        // graphics contexts are released.
                        if (!isActive())
                                break;
                }
                g.dispose();
                g2.dispose();
        }

        /**
         * Keeps keys[code] true between a key's press and release events. The game loop polls this
         * table rather than reacting to events.
         */
        public void processEvent(AWTEvent e)
        {
                // The key code indexes a 256-entry table directly, so codes of 256 or higher are
                // ignored.
                if (e.getID() == KeyEvent.KEY_PRESSED && ((KeyEvent)e).getKeyCode() < keys.length)
                        keys[((KeyEvent)e).getKeyCode()] = true;
                if (e.getID() == KeyEvent.KEY_RELEASED && ((KeyEvent)e).getKeyCode() < keys.length)
                        keys[((KeyEvent)e).getKeyCode()] = false;
        }
}
