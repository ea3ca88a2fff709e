/*
 * A drag-and-drop puzzle applet: the player places operation boxes with direction arrows on a 6x6
 * board, then runs a token carrying a test string from the start box through them. A run passes if
 * the token leaves through the required edge carrying the required string. One thread runs run(),
 * which advances the game in fixed 10 ms ticks and then repaints the whole scene into an
 * off-screen image that is copied to the applet. handleEvent, on the AWT event thread, only
 * records the mouse position and one-shot release and drag flags, which the tick code resets to 0
 * after acting on them. All level, board and run state lives in locals of run().
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class L extends Applet implements Runnable {
	/**
	 * Latest pointer position, updated on move and drag events; the tick code maps it to board
	 * cells, palette slots and buttons.
	 */
	private int mouseX,mouseY;
	/**
	 * mouseUp marks a release not yet handled; mouseDrag marks the first drag event of a press;
	 * mouseDown tracks whether a drag is under way, so mouseDrag is raised only once per press.
	 */
	private int mouseUp,mouseDown,mouseDrag;

	public void start() {
		// Each call starts a new thread running the game loop, which ends once isActive() turns
		// false.
		new Thread(this).start();
	}

	public void run() {
		// Off-screen frame: each pass draws the full scene here and then copies it to the applet
		// in one call.
		BufferedImage screen = new BufferedImage(640,600,BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = screen.createGraphics();
		Graphics2D appletGraphics = (Graphics2D)getGraphics();

		long lastTime = System.nanoTime();
		// Starts at one full tick, so the first pass runs a tick, which loads the first level
		// before anything is drawn.
		long lag = 10000000L;
		Color background = new Color(230,230,230);
		// The index is the box type id: 0 Start (shown for the start box, which is stored as 100),
		// 1 Copy, 2 Delete, 3 Change, 4 Rotate, 5 Add, 6 Comp, 7 Comp2. The text before ':'
		// doubles as the box label.
		String[] explanations = {"Start: String starts here",
				"Copy: Adds a copy of the first letter to the end",
				"Delete: Deletes the first letter","Change: Only change the direction",
				"Rotate: Moves the first letter to the end",
				"Add: Adds a '*' in the front",
				"Comp: Only checks if the first two letters are equal. "+
			"Exit green when equal else exit red",
			"Comp2: Like Comp +delete the 1.letter"};
		// Entry 0 of a level lists the box type ids offered in the palette; each later entry is
		// input;expected. The expected part ends in g (leave through the top, green edge) or r
		// (bottom, red edge), and the rest is the required output or any. Example: in level 1,
		// 'abc;bcag' with Copy then Delete turns abc into abca and then bca, which must exit at
		// the top.
		String[][] levels = 
			{{"1,2","abc;bcag","ab;bag","a;ag"},
				{"1,2,4","avaj;javag","ameg;gameg","kay4;4kayg"},
				{"2,3,6","aapo;apog","kein;einr","zz;zg"},
				{"2,3,6,7","hhhhhhalle;alleg","ffffff;g","1111337;337g"},
				{"1,2,3,4,6,7","abc;aabbccg","forum;ffoorruummg","r;rrg"},
				{"3,4,5,6",";anyg","java;anyr","rocks;anyr"},
				{"1,2,3,4,6,7","aaa;anyg","apo;anyr","a;anyg",";anyr",
					"aapaa;anyr","mmmmmm;anyg"},
				{"1,2,3,4,5,6,7",";g","abc;abcr","a;ar","zzz;zzzr"},
				{"1,2,3,4,5,6,7",";g","bbbaba;abag","apo;apog","jhhhavjjjjakk4k;java4kg"}};

		// timeInSquare counts down by 10 per tick while the token pauses on a box; curMouseOver is
		// the explanation index to show, or -1 for none.
		int timeInSquare=0,curMouseOver=-1,currentLevel=0,currentString=0;
		int dragItem=-1,dragItemFirstArrow=0,dragItemSecondArrow=0;
		int dragItemPositionOldX=-1,dragItemPositionOldY=0; 
		// startX/startY is the token position in pixels; vecX/vecY is its step per tick, 2 px
		// along one axis.
		int startX=0,startY=0,vecX=0,vecY=0,textWidth=0;
		int addX=0,addY=0,x=0,y=0,i=0,j=0;
		// rows 0-5: boxes, rows 6-11: first (green) arrow, rows 12-17: second (red) arrow
		int[][] level = new int[18][6];
		// -1 in the top-left box value is a sentinel that makes the next tick (re)load
		// currentLevel.
		level[0][0]=-1;
		// Per test string: [0] is the working string the boxes change, [1] the original input, and
		// [2] the expected output with its exit letter.
		String[][] curString = new String[1][3];
		String[] palette = {"2"};
		String text="";
		boolean runEnded=false,simulating=false,passed=false,handled=false;

		do{
			long now = System.nanoTime();
			// Elapsed time accumulates and is spent in 10 ms ticks, so a slow frame runs several
			// ticks before the next draw.
			lag +=now-lastTime;

			while (lag>=10000000L) {
				lag -=10000000L;

				// Reload wraps the level index in both directions, clears the board and puts the
				// start box at row 3, column 3 with its green arrow pointing up (code 0).
				if (level[0][0]<0) {
					if (currentLevel<0) currentLevel=levels.length-1;
					if (currentLevel>=levels.length) currentLevel=0;

					level = new int[18][6];
					level[3][3] = 100;
					level[9][3] = 0;
					
					currentString=0;simulating=false;
					dragItemPositionOldY=-1;dragItemPositionOldX=-1;
					
					palette = levels[currentLevel][0].split(",");
					curString = new String[levels[currentLevel].length-1][3];

					for (i=0;i<curString.length;i++) {
						// Working copy and original both start as the input; part [1] keeps the
						// exit letter, e.g. ';anyg' gives input "" and expected "anyg".
						curString[i][0] = curString[i][1] = levels[currentLevel][i+1].split(";")[0];
						curString[i][2] = levels[currentLevel][i+1].split(";")[1];
					}
					passed=false;
				}

				if (simulating) {
					// Board cell under the token. Cell centres sit at 80*index+100, so the start
					// box at [3][3] is at (340,340).
					x=(startX-60)/80;y=(startY-60)/80;
					handled=false;
					
					// After a run ends, a click returns to editing if it failed, or on a pass
					// either marks the next level for loading (last string) or moves to the next
					// string; the token goes back to the start box with a fresh pause.
					if (runEnded) {
						if (mouseUp>0) {
							if (!passed) simulating=false;
							else if (currentString+1>=curString.length) {
								currentLevel++;level[0][0]=-1; }
							else currentString++;
							
							mouseUp=0;runEnded=false;
							for (y=0;y<6;y++) for (x=0;x<6;x++) if (level[y][x]==100) {
								startX=x*80+100;startY=y*80+100; }
							timeInSquare=200;passed=false;
						}
					}
					else if (mouseX>=550&&mouseX<635&&mouseY>=60&&mouseY<110&&mouseUp>0) handled=true;
					
					// While the token moves, a click anywhere but Stop is dropped, so it can
					// neither stop the run later nor dismiss its result.
					else if (timeInSquare>0) {
						mouseUp=0;
						// The pause lasts 20 ticks (200 down to 0). The box acts only once, when
						// the count reaches 100 halfway through.
						timeInSquare-=10;

						// The start box (100) changes no string; like every box it only chooses
						// the outgoing arrow here.
						if (x>=0&&x<6&&y>=0&&y<6&&level[y][x]!=0&&timeInSquare==100) {
							boolean green = true;

							// Copy, Delete and Rotate leave an empty string unchanged, while Add
							// always prepends.
							if (level[y][x]==1&&curString[currentString][0].length()>0)
								curString[currentString][0] += curString[currentString][0].substring(0,1);
							if (level[y][x]==2&&curString[currentString][0].length()>0)
								curString[currentString][0] = curString[currentString][0].substring(1);
							if (level[y][x]==4&&curString[currentString][0].length()>0)
								curString[currentString][0] = curString[currentString][0].substring(1)+curString[currentString][0].substring(0,1);
							if (level[y][x]==5) curString[currentString][0] = "*"+curString[currentString][0];
							// Comp compares the first two letters: 'aab' goes green, 'ab' goes
							// red, and strings shorter than two letters go red. Comp2 makes the
							// same test and then drops the first letter.
							if (level[y][x]==6||level[y][x]==7) {
								green = false;
								if (curString[currentString][0].length()>1) {
									green = true;
									if (!(curString[currentString][0].subSequence(0, 1)).equals(curString[currentString][0].subSequence(1, 2))) green = false;
								}
								if (level[y][x]==7&&curString[currentString][0].length()>0) curString[currentString][0] = curString[currentString][0].substring(1);
							}

							// A green result follows rows 6-11 and a red one rows 12-17. Arrow
							// codes 0 up, 1 right, 2 down and 3 left become a 2 px step.
							addY=0;if (!green) addY=6;
							vecX=0;vecY=0;
							if (level[y+6+addY][x]==0) vecY=-2;
							else if (level[y+6+addY][x]==1) vecX=2;
							else if (level[y+6+addY][x]==2) vecY=2;
							else if (level[y+6+addY][x]==3) vecX=-2;
						}
					}
					else {
						// Inside the board the token moves 2 px per tick. Because 80 is even,
						// steps from a centre hit each later centre exactly, and stopping on a
						// non-empty cell starts a new pause; from (340,340) moving up, the next
						// centre at y=260 is reached after 40 ticks.
						mouseUp=0;
						if (x>=0&&x<6&&y>=0&&y<6) {
							startX+=vecX;startY+=vecY;
							if ((startX-100)%80==0&&(startY-100)%80==0 && level[y][x]!=0) timeInSquare=200; 
						}
						// Leaving through the left or right edge ends the run without setting
						// passed, so that run counts as failed.
						if (startX<=60||startX>=540) runEnded = true;
						// Top edge: passes only when the exit letter is g and the expected text is
						// any or equals the working string; with 'bcag', a top exit carrying 'bca'
						// passes.
						if (startY<=60) {runEnded = true;
							if (curString[currentString][2].substring(curString[currentString][2].length()-1).equals("g")) {
								if (curString[currentString][2].substring(0,curString[currentString][2].length()-1).equals("any")
										||curString[currentString][0].equals(curString[currentString][2].substring(0,curString[currentString][2].length()-1)))
									passed=true; } 
						}
						// Bottom edge: same test, but the exit letter must be r.
						if (startY>=540) {runEnded = true;
							if (curString[currentString][2].substring(curString[currentString][2].length()-1).equals("r")) {
								if (curString[currentString][2].substring(0,curString[currentString][2].length()-1).equals("any")
										||curString[currentString][0].equals(curString[currentString][2].substring(0,curString[currentString][2].length()-1)))
									passed=true; }
						}
					}
					// Stop was pressed: back to editing with the first string and the token at the
					// start box.
					if (handled) {
						currentString = 0;mouseUp=0;simulating=false;
						
						for (y=0;y<6;y++) for (x=0;x<6;x++) if (level[y][x]==100) {
							startX=x*80+100;startY=y*80+100;
						}
					}
				}


				if (!simulating) {
					if (mouseX>=550&&mouseX<590&&mouseY>=120&&mouseY<150&&mouseUp>0) {
						// One extra tick of lag makes the loop run another tick before drawing, so
						// the level reload happens before this frame is painted.
						currentLevel-=1;level[0][0]=-1;lag += 10000000L; }
					if (mouseX>=595&&mouseX<635&&mouseY>=120&&mouseY<150&&mouseUp>0) {
						currentLevel+=1;level[0][0]=-1;lag += 10000000L; }

					if (mouseX>=550&&mouseX<635&&mouseY>=60&&mouseY<110&&mouseUp>0) {
						// Start re-reads every test string from the level data, discarding results
						// of an earlier run. The pause of 200 makes the start box choose its arrow
						// before the token moves.
						simulating=true;currentString=0;mouseUp=0;timeInSquare=200;
						
						for (y=0;y<6;y++) for (x=0;x<6;x++) if (level[y][x]==100) {
							startX=x*80+100;startY=y*80+100; }

						curString = new String[levels[currentLevel].length-1][3];
						for (i=0;i<curString.length;i++) {
							curString[i][0] = curString[i][1] = levels[currentLevel][i+1].split(";")[0];
							curString[i][2] = levels[currentLevel][i+1].split(";")[1];} 
					}


					curMouseOver=-1;
					// Palette slots are 50 px tall from y=60, so slot = (mouseY-60)/50; the stored
					// id is both the box type and the explanation index.
					if (mouseX>=0&&mouseX<50&&mouseY>=60&&mouseY<60+50*palette.length) curMouseOver = Integer.valueOf(palette[(mouseY-60)/50]);

					x=(mouseX-60)/80;y=(mouseY-60)/80;
					// Hovering the start box shows explanation 0; an empty cell shows none.
					if (mouseX>=60&&mouseX<540&&mouseY>=60&&mouseY<540&&x<6&&y<6) {
						curMouseOver = level[y][x];
						if (level[y][x]==100) curMouseOver = 0;
						if (level[y][x]==0) curMouseOver = -1;
					}

					// The item is picked up where the drag began. A palette pick is a fresh box
					// with its green arrow up. A board pick, which can be the start box, remembers
					// its cell and keeps its arrows.
					if (mouseDrag>0) {
						if (mouseX>=0&&mouseX<50&&mouseY>=60&&mouseY<60+50*palette.length) {
							dragItem = Integer.valueOf(palette[(mouseY-60)/50]);
							dragItemFirstArrow = 0;
							dragItemSecondArrow = -1;
							if (dragItem>=6||dragItem<=7) dragItemSecondArrow = 2;
						}
						else if (mouseX>=60&&mouseX<540&&mouseY>=60&&mouseY<540&&level[y][x]>0) {
							dragItemPositionOldX=x;dragItemPositionOldY=y;dragItem = level[y][x];
							dragItemFirstArrow = level[y+6][x];dragItemSecondArrow = level[y+12][x];
						}
					}
					// A release on the board either turns an arrow, when nothing is carried, or
					// drops the carried item.
					if (mouseUp>0) {
						if (mouseX>=60&&mouseX<540&&mouseY>=60&&mouseY<540) {
							if (dragItem<0) {
								handled=false;
								// Clicking one of the four arrow-tip regions of a cell rotates
								// that arrow a quarter turn clockwise; the green arrow is tried
								// first, and handled stops a single click from turning both.
								if (x*80+85<mouseX&&x*80+115>mouseX&&y*80+60<mouseY&&y*80+95>mouseY) {
									if (level[y+6][x]==0) {level[y+6][x]=1;handled=true;}
									if (!handled&&level[y+12][x]==0&&level[y][x]>=6&&level[y][x]<100){level[y+12][x]=1;handled=true;}
								}
								if (!handled&&x*80+85<mouseX&&x*80+115>mouseX&&y*80+105<mouseY&&y*80+150>mouseY) {
									if (level[y+6][x]==2) {level[y+6][x]=3;handled=true;}
									if (!handled&&level[y+12][x]==2&&level[y][x]>=6&&level[y][x]<100){level[y+12][x]=3;handled=true;}
								}
								if (!handled&&x*80+60<mouseX&&x*80+95>mouseX&&y*80+85<mouseY&&y*80+120>mouseY) {
									if (level[y+6][x]==3) {level[y+6][x]=0;handled=true;}
									if (!handled&&level[y+12][x]==3&&level[y][x]>=6&&level[y][x]<100){level[y+12][x]=0;handled=true;}
								}
								if (!handled&&x*80+105<mouseX&&x*80+140>mouseX&&y*80+85<mouseY&&y*80+120>mouseY) {
									if (level[y+6][x]==1) {level[y+6][x]=2;handled=true;}
									if (!handled&&level[y+12][x]==1&&level[y][x]>=6&&level[y][x]<100){level[y+12][x]=2;handled=true;}
								}
							}

							if (dragItem>=0) {
								// Only an empty cell takes the item: the old cell's box value is
								// cleared and the item is written with both arrows. Dropping on a
								// filled cell leaves the item where it was.
								if (level[y][x]==0) {
									if (dragItemPositionOldX>=0) level[dragItemPositionOldY][dragItemPositionOldX]=0;
									level[y][x] = dragItem;
									level[y+6][x] = dragItemFirstArrow;
									level[y+12][x] = dragItemSecondArrow;
								}
								dragItem=-1;dragItemPositionOldX=-1;
							}
						}
						else {
							// Released off the board: a board item other than the start box is
							// removed, and a palette item is simply discarded.
							if (dragItem>=0&&dragItemPositionOldX>=0&&
									level[dragItemPositionOldY][dragItemPositionOldX]<100) level[dragItemPositionOldY][dragItemPositionOldX] = 0;
							dragItem = -1;dragItemPositionOldX=-1;
						}
						mouseUp=0;}
					mouseDrag=0;}
			}

			lastTime = now;



			// The whole scene is repainted every frame, in order: panels, test list, board and
			// palette, exit bars, token, result box.
			graphics.setColor(Color.WHITE);
			graphics.fillRect(0,0,640,600);


			graphics.setColor(background);
			graphics.fillRect(0,5,635,50);
			graphics.fillRect(550,60,85,50);
			graphics.fillRect(550,120,40,30);
			graphics.fillRect(595,120,40,30);
			// The test list panel grows by 40 px per string.
			graphics.fillRect(550,200,85,40*curString.length+10);

			graphics.setColor(Color.BLACK);
			graphics.drawRect(0,5,635,50);
			graphics.drawRect(550,60,85,50);
			graphics.drawRect(550,120,40,30);
			graphics.drawRect(595,120,40,30);
			graphics.drawRect(550,200,85,40*curString.length+10);

			graphics.drawString("Logic4k",285,25);
			text = "Stop";
			if (!simulating) text = "Start";
			graphics.drawString(text, 590-graphics.getFontMetrics().stringWidth(text)/2, 90);
			graphics.drawString(">",612,140);
			graphics.drawString("<",568,140);

			if (curMouseOver>=0) graphics.drawString(explanations[curMouseOver], 10, 50);

			// For each string: the input at the top, the expected output below it with its exit
			// letter stripped, and a square in the expected exit colour.
			for (i=0;i<curString.length;i++) {
				graphics.setColor(Color.BLACK);
				for (j=1;j<3;j++) {
					text = curString[i][j];
					if (j==2) text = curString[i][j].substring(0,curString[i][j].length()-1);
					if (text.length()==0) text = "'empty'";
					if (text.equals("any")) text = "'any'";
					graphics.drawString(text, 554+(j-1)*10, 220+(j-1)*20+40*i);
				}
				graphics.setColor(Color.RED);
				if (curString[i][2].substring(curString[i][2].length()-1).equals("g")) 
					graphics.setColor(Color.GREEN);
				graphics.fillRect(554, 230+40*i, 8, 10);
				addY+=10;
			}


			// Layers per cell: i=0 is the board cell; i=1 is a palette slot (only at x=0, 50 px,
			// shifted 60 px left); i=2 is the carried item. Rows run to the longer of board and
			// palette.
			for (y=0;(y<6||y<palette.length);y++) {
				for (x=0;x<6;x++) 
					for (i=0;i<3;i++) {
						int value=-1;addX=0;addY=0;int size=80;

						if (i==2) {
							// The carried item is drawn only after the last board cell so it lies
							// on top. Its offsets cancel the cell position so its centre is the
							// mouse; mouseX 300 gives a left edge at 260.
							if (dragItem<0||y<5||x<5) break;
							value = dragItem;
							addY = mouseY-(60+y*size)-size/2; addX = mouseX - (60+x*size)-size/2;
						}
						if (i==1) {
							if (x==0&&y<palette.length) {
								value = Integer.valueOf(palette[y]);
								addX = -60;size = 50;
							} else continue;
						}
						if (i==0&&y<6) value = level[y][x];

						if ((y<6&&i==0)||(i==1&&y<palette.length)) {
							graphics.setColor(background);
							graphics.fillRect(60+x*size+addX,60+y*size+addY,size,size);
							graphics.setColor(Color.DARK_GRAY);
							graphics.drawRect(60+x*size+addX,60+y*size+addY,size,size);
						}

						// The cell a board item was taken from is drawn empty while it is carried.
						if (i!=0||x!=dragItemPositionOldX||y!=dragItemPositionOldY) {
							if (value>0) {
								if (value==1) graphics.setColor(new Color(154,255,141));
								if (value==2) graphics.setColor(Color.RED);
								if (value==3) graphics.setColor(Color.BLUE);
								if (value==4) graphics.setColor(Color.CYAN);
								if (value==5) graphics.setColor(Color.MAGENTA);
								if (value==6) graphics.setColor(Color.PINK);
								if (value==7) graphics.setColor(Color.YELLOW);
								// The start box (100) is dark grey and gets no label.
								if (value>7) graphics.setColor(Color.DARK_GRAY);

								graphics.fillRect(60+x*size+addX+10, 60+y*size+10+addY,size-20,size-20);
								graphics.setColor(Color.BLACK);
								graphics.drawRect(60+x*size+addX+10, 60+y*size+10+addY,size-20,size-20);
								if (value<9 && i!=1) graphics.drawString(explanations[value].substring(0,explanations[value].indexOf(":")),
										100+x*size+addX-graphics.getFontMetrics().stringWidth(explanations[value].substring(0,explanations[value].indexOf(":")))/2,
										48+addY+y*size+size-4);

								// j=6 draws the green arrow and j=12 the red one. The red arrow
								// appears only for types 6 to 99: on the board from rows 12-17, in
								// the palette as a fixed down arrow, and on a carried item only if
								// it has one.
								if ((i==0&&y<6)||i>=1) for (j=6;j<13;j+=6) {
									int curValue=-1;
									if (i==0) curValue = level[y+j][x];

									if (j==6) {
										graphics.setColor(Color.GREEN);
										if (i==2) curValue = dragItemFirstArrow;
										if (i==1) curValue = 0;
									}
									if (j>6) {
										if (value>5&&value<100) {
											boolean hasSecond=false;
											graphics.setColor(Color.RED);
											if (i==2&&dragItemSecondArrow>=0) {
												curValue = dragItemSecondArrow;hasSecond=true;
											}
											if (i==1&&value>=6) {
												curValue = 2;hasSecond=true;
											}
											if (!(i==0||hasSecond)) break;
										}
										else break;
									}

									// Each arrow is a 7-point polygon from the cell centre to the
									// edge: a 10 px shaft and a head 30 px wide and 15 px deep.
									// curValue 0 points up, 1 right, 2 down and 3 left.
									if (curValue==0) {
										graphics.fillPolygon(
												new int[] {60+addX+x*size+size/2-5, 60+addX+x*size+size/2-5,
														60+addX+x*size+size/2-15, 60+addX+x*size+size/2,
														60+addX+x*size+size/2+15, 60+addX+x*size+size/2+5,
														60+addX+x*size+size/2+5},
														new int[] {60+y*size+size/2+addY, 60+y*size+addY+15,
														60+y*size+addY+15, 60+y*size+addY,
														60+y*size+15+addY, 60+y*size+15+addY,
														60+y*size+size/2+addY}, 7);
										graphics.setColor(Color.BLACK);
										graphics.drawPolygon(
												new int[] {60+addX+x*size+size/2-5, 60+addX+x*size+size/2-5,
														60+addX+x*size+size/2-15, 60+addX+x*size+size/2,
														60+addX+x*size+size/2+15, 60+addX+x*size+size/2+5,
														60+addX+x*size+size/2+5},
														new int[] {60+y*size+size/2+addY, 60+y*size+addY+15,
														60+y*size+addY+15, 60+y*size+addY,
														60+y*size+15+addY, 60+y*size+15+addY,
														60+y*size+size/2+addY}, 7);
									} 
									if (curValue==1) {
										graphics.fillPolygon(
												new int[] {60+addX+x*size+size/2, 60+addX+x*size+size-15,
														60+addX+x*size+size-15, 60+addX+x*size+size,
														60+addX+x*size+size-15, 60+addX+x*size+size-15,
														60+addX+x*size+size/2},
														new int[] {60+y*size+size/2+addY-5, 60+y*size+size/2+addY-5,
														60+y*size+size/2+addY-15, 60+y*size+size/2+addY,
														60+y*size+size/2+addY+15, 60+y*size+size/2+addY+5,
														60+y*size+size/2+addY+5}, 7);
										graphics.setColor(Color.BLACK);
										graphics.drawPolygon(
												new int[] {60+addX+x*size+size/2, 60+addX+x*size+size-15,
														60+addX+x*size+size-15, 60+addX+x*size+size,
														60+addX+x*size+size-15, 60+addX+x*size+size-15,
														60+addX+x*size+size/2},
														new int[] {60+y*size+size/2+addY-5, 60+y*size+size/2+addY-5,
														60+y*size+size/2+addY-15, 60+y*size+size/2+addY,
														60+y*size+size/2+addY+15, 60+y*size+size/2+addY+5,
														60+y*size+size/2+addY+5}, 7);
									}
									if (curValue==2) {
										graphics.fillPolygon(
												new int[] {60+addX+x*size+size/2-5, 60+addX+x*size+size/2-5,
														60+addX+x*size+size/2-15, 60+addX+x*size+size/2,
														60+addX+x*size+size/2+15, 60+addX+x*size+size/2+5,
														60+addX+x*size+size/2+5},
														new int[] {60+y*size+size/2+addY, 60+y*size+addY+size-15,
														60+y*size+addY+size-15, 60+y*size+size+addY,
														60+y*size+size-15+addY, 60+y*size+size-15+addY,
														60+y*size+size/2+addY}, 7);
										graphics.setColor(Color.BLACK);
										graphics.drawPolygon(
												new int[] {60+addX+x*size+size/2-5, 60+addX+x*size+size/2-5,
														60+addX+x*size+size/2-15, 60+addX+x*size+size/2,
														60+addX+x*size+size/2+15, 60+addX+x*size+size/2+5,
														60+addX+x*size+size/2+5},
														new int[] {60+y*size+size/2+addY, 60+y*size+addY+size-15,
														60+y*size+addY+size-15, 60+y*size+size+addY,
														60+y*size+size-15+addY, 60+y*size+size-15+addY,
														60+y*size+size/2+addY}, 7);
									}
									if (curValue==3) {
										graphics.fillPolygon(
												new int[] {60+addX+x*size+size/2, 60+addX+x*size+15,
														60+addX+x*size+15, 60+addX+x*size,
														60+addX+x*size+15, 60+addX+x*size+15,
														60+addX+x*size+size/2},
														new int[] {60+y*size+size/2+addY-5, 60+y*size+size/2+addY-5,
														60+y*size+size/2+addY-15, 60+y*size+size/2+addY,
														60+y*size+size/2+addY+15, 60+y*size+size/2+addY+5,
														60+y*size+size/2+addY+5}, 7);

										graphics.setColor(Color.BLACK);
										graphics.drawPolygon(
												new int[] {60+addX+x*size+size/2, 60+addX+x*size+15,
														60+addX+x*size+15, 60+addX+x*size,
														60+addX+x*size+15, 60+addX+x*size+15,
														60+addX+x*size+size/2},
														new int[] {60+y*size+size/2+addY-5, 60+y*size+size/2+addY-5,
														60+y*size+size/2+addY-15, 60+y*size+size/2+addY,
														60+y*size+size/2+addY+15, 60+y*size+size/2+addY+5,
														60+y*size+size/2+addY+5}, 7);
									}
								}

								// The palette name is drawn at the bottom of its 50 px slot.
								if (i==1&&y<palette.length) {
									graphics.drawString(explanations[Integer.valueOf(palette[y])].substring(0,explanations[Integer.valueOf(palette[y])].indexOf(":")),
											60+x*size+size/2
											-graphics.getFontMetrics().stringWidth(explanations[Integer.valueOf(palette[y])].substring(0,explanations[Integer.valueOf(palette[y])].indexOf(":")))/2+addX,
											60+(y+1)*size-1);
								}
							}
						}
					}
			}


			// Coloured bars mark the exits: green along the top board edge, red along the bottom.
			graphics.setColor(Color.GREEN);
			graphics.fillRect(60,58,480,4);
			graphics.setColor(Color.RED);
			graphics.fillRect(60,538,480,4);


			// The token is a small square with its working string boxed above it.
			text = curString[currentString][0];
			textWidth = graphics.getFontMetrics().stringWidth(text);

			if (simulating) {
				graphics.setColor(Color.WHITE);
				graphics.fillRect(startX-textWidth/2-5, startY-28, textWidth+10, 20);
				graphics.setColor(Color.BLACK);
				graphics.drawRect(startX-textWidth/2-5, startY-28, textWidth+10, 20);
				graphics.fillRect(startX - 5, startY - 5, 10, 10);
				graphics.drawString(text, startX-textWidth/2, startY-10);
			}
			
			// Result box shows the expected and actual output. The upper square shows the expected
			// exit colour; the lower one is green if the token ended in the upper half
			// (startY<=300).
			if (runEnded) {
				graphics.setColor(new Color(255,196,196));
				if (passed) graphics.setColor(new Color(196,255,196));
				graphics.fillRect(190,190,220,105);
				graphics.setColor(Color.BLACK);
				graphics.drawRect(190,190,220,105);
				graphics.drawString("excepted output:", 200, 210);
				graphics.drawString(curString[currentString][2].substring(0,curString[currentString][2].length()-1),310,210);
				graphics.drawString("your output:", 200, 240);
				graphics.drawString(curString[currentString][0],310,240);
				text = "Improve your boxes";
				if (currentString+1>=curString.length&&passed) text = "Click to start the next level";
				else if (passed) text = "Click to start the next string";
				graphics.drawString(text,300-graphics.getFontMetrics().stringWidth(text)/2,280);
				graphics.setColor(Color.GREEN);
				if (startY>300) graphics.setColor(Color.RED);
				graphics.fillRect(295,230,10,10);
				graphics.setColor(Color.GREEN);
				if (curString[currentString][2].substring(curString[currentString][2].length()-1).equals("r")) graphics.setColor(Color.RED);
				graphics.fillRect(295,200,10,10);
			}

			appletGraphics.drawImage(screen, 0 ,0,null);
			try {
				// Pauses about 10 ms per frame; the number of ticks still follows measured time
				// through lag.
				Thread.sleep(10);
			} catch (Exception e) {}

		}while(isActive());
	}

	/**
	 * Only records mouse state for the game thread, and returns false so the event is reported as
	 * not handled.
	 */
	public boolean handleEvent(Event e) {
		switch (e.id) {
		case Event.MOUSE_UP:
			mouseDown = 0;
			mouseUp = 1;
			break;
		case Event.MOUSE_DRAG:
			// Only the first drag event after a release raises mouseDrag; the case then falls
			// through, so a drag also updates the position.
			if (mouseDown==0) mouseDrag=1;
			mouseDown = 1;
		case Event.MOUSE_MOVE:
			mouseX = e.x;
			mouseY = e.y;
			break;}
		return false;
	}
}
