import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Runs a pipe-dragging puzzle on a 576x480 board. All game state lives in local variables of
 * run(); only the mouse position is shared with the AWT event thread.
 */
public class E extends Applet implements Runnable
{
	
	
	// level rows 0-5 = target grid from the level string, 6-11 = upper pipe layer, 12-17 = lower pipe layer.
	// pipe value: value%10 = shape (0 straight top-bottom, 1 left-bottom, 2 left-top, 3 right-top, 4 right-bottom), value/10 = colour (1 blue, 2 green, 3 red, 4 yellow)
	// levels holds 54 digits per level (a 9x6 grid).
	private int mouseX=-1,mouseY=0;
	
	
	
	public void start(){ new Thread(this).start(); }
	
	
	
	public void run()
	{
		// 576 is 9 columns of 64. 480 is a 64-pixel title, 6 rows of 64 and a 32-pixel button bar.
		BufferedImage screen=new BufferedImage(576,480,BufferedImage.TYPE_INT_RGB);
		Graphics2D     g=screen.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		Graphics2D       appletGraphics=(Graphics2D)getGraphics();
		
		long lastTime=System.nanoTime(),
		     lag=0;
		
		
		String levels="100000000022200000000020000000020000000002220000000002000004000044444440000004004000004004000004004300000440060000006600000000000000006000000006000000000000000005020002002202020202202020202022222002002020002001002220020042003202402400202402404202402404002402404100420040000000000000600000506460000000600000000000000000300000000660260006006000020200200006006060000200200015022000044444440404444404440444044444444044440444404304444440300600000000000400006004640064600400006000000000004005000000200044442420402002024000262624000202624513020624000888605008000680008666680068888600068000600708666000000200000200004000060020420006400000000606000350610420006060008700006400108400000300020806500800004000002002300000000700004400180084482082280084002200008000000000404540400006066040060040640064060040060440400006063606022210600206666660260222006200666026022222206002056660000246000006246600046246640246046640000006600135000000200004260000000002004000000000000040000200000513000000000000005880060000084680660000004000004000608370000040008000000404800808088040880000800000004044008300700080024000400000204240024224240000000000024200440310000000000000000706600668086688660086688660580088006000000000300444000000666460006444464646666400046444000000666005000000200000008080000020000000800202002008000170000800000600305262000000000064464262260000000000464601006000000000000002400006000024600040000004000600400000513062000040000500060440466000000000000446066040003000060000002226000526666200026660060020022260006222261000266600800705004060086600000406004408640080000404680000038000100020003042040660000000002082280606000200000780004065000000062000000060000066200000622000002000000150000000204000035000000000000062840084620000000000000170000806060600600000006260000000605000020001000262000020020020800000800006068000040000608000400860000000400600357004000000020500600000020620020006206006100200000000000006000000000040000040600040006006464600000000000005403600800007000000400400008040080040080400008008000000300004100020003000020420402440000000042402400200020040402000003000400020242020000222000404000404020000020010000020060000208660808000002008068000000000000000000100050007";
		int carried=-1,endRow=-1,endCol=-1,layer=0,levelIndex=0,prevCol=-1,prevRow=-1,connections=0;
		
		int[][] level=new int[18][9];
		// -1 in the first target cell requests a level load on the next step. Loading overwrites
		// it with a digit, which clears the request.
		level[0][0]=-1;

		Color[] colors={ new Color(90,160,230),new Color(60,100,140),new Color(70,140,70),new Color(50,90,50),new Color(180,60,30),new Color(120,50,30),new Color(200,160,60),new Color(140,120,60)};
		
		int x=0,row=0,col=0,y=0;
		BasicStroke thickStroke=new BasicStroke(6);
		BasicStroke thinStroke=new BasicStroke(1);
		String str="";
		
		boolean solved=false;
		boolean recheck=false;
		do
		{
			// Work out how much time has passed, subtracting the time used thinking...
			long now=System.nanoTime(),passedTime=(now-lastTime);
			lag+=passedTime;

			// Think, according to how much time has passed.
			while (lag>=10000000)
			{
				lag-=10000000;
				
				if (level[0][0]==-1)
				{
					solved=false;
					recheck=true;
					// The mouse is marked released so the click that caused the load is not read
					// as a pickup until a new press or drag event arrives.
					mouseX=-1;
					mouseY=-1;
					endCol=-1;
					endRow=-1;
					
					for (y=0; y<6; y++)
						for (x=0; x<9; x++)
						{
							level[y][x]=Integer.valueOf(levels.substring(levelIndex*54+x+y*9,levelIndex*54+x+y*9+1));
							level[y+6][x]=level[y+6+6][x]=0;                  // Clear both pipe layers
							if (level[y][x]%2!=0)                              // If odd, add the block to the level.
							{
								// Odd digit d is a source of colour d/2+1. Digit 1 gives 10 (blue)
								// and 7 gives 40 (yellow). The even target for colour c is c*2.
								level[y+6+6][x]=((level[y][x]/2)+1)*10;          // Starting pipe of that colour on the lower layer
								// The lower layer only ever holds horizontal straights, value
								// colour*10. Shape 0 on the upper layer is vertical, so top and
								// bottom sources start vertical.
								if (y==0||y==5) { level[y+6][x]=level[y+6+6][x]; level[y+6+6][x]=0; }    // On the top and bottom rows it starts on the upper layer.
							}
							
						}
				}   // End add level
				
				
				if (!solved)
				{
					if (carried<=0) // If we are not carrying a pipe
					{
						// The button bar is checked only while nothing is carried. R is at
						// 272-304, < at 232-264 and > at 312-344, matching the boxes drawn below.
						if (mouseY>448)
						{
							if (mouseX>272&&mouseX<304)
								level[0][0]=-1;
							
							if (mouseX>232&&mouseX<264)
							{
								level[0][0]=-1;
								levelIndex--;
								// levels.length()/54 is the number of levels, so stepping back
								// from the first level wraps to the last.
								if (levelIndex<0) 
									levelIndex=levels.length()/54-1;
							}
							
							if (mouseX>312&&mouseX<344)
							{
								level[0][0]=-1;
								levelIndex++;
								if (levelIndex>=levels.length()/54)
									levelIndex=0;
							}
						}
						
						// Rows start below the 64-pixel title bar. mouseY 200 gives row
						// (200-64)/64 = 2, and mouseX 130 gives column 2.
						if (mouseY<448&&mouseY>64&&mouseX<576&&mouseX>=0)   // Main play area
						{
							x=mouseX/64;
							y=(mouseY-64)/64;
							carried=level[y+6][x];                           // Pickup
							layer=6;
							prevCol=-1;
							prevRow=-1;
							// connections is reused during rendering as a text width, so it must be
							// reset before counting connections.
							connections=0;
							if (carried!=0)                                       // Is there a pipe there?
							{
								if (carried%10==0)                                // Does it connect top and bottom?
								{
									if (y-1>=0&&level[y+6-1][x]/10==carried/10&&(level[y+6-1][x]%10==1||level[y+6-1][x]%10==4||level[y+6-1][x]%10==0)) // Check above for available connection
										connections++;
									
									if (y<5&&level[y+6+1][x]/10==carried/10&&(level[y+6+1][x]%10==2||level[y+6+1][x]%10==3||level[y+6+1][x]%10==0))      // Check below.
										connections++;
								}
								
								if (carried%10==1)                              // Left bottom
								{
									if (x-1>=0&&(level[y+6+6][x-1]/10==carried/10||level[y+6][x-1]/10==carried/10&&(level[y+6][x-1]%10==3||level[y+6][x-1]%10==4)))  
										connections++;
									
									if (y<5&&level[y+6+1][x]/10==carried/10&&(level[y+6+1][x]%10==2||level[y+6+1][x]%10==3||level[y+6+1][x]%10==0)) 
										connections++;
								}
								
								if (carried%10==2)                             // Left top
								{
									if (x-1>=0&&(level[y+6+6][x-1]/10==carried/10||level[y+6][x-1]/10==carried/10&&(level[y+6][x-1]%10==3||level[y+6][x-1]%10==4)))  
										connections++;
									
									if (y-1>=0&&level[y+6-1][x]/10==carried/10&&(level[y+6-1][x]%10==1||level[y+6-1][x]%10==4||level[y+6-1][x]%10==0)) 
										connections++;
								}
								
								if (carried%10==3)                             // Right top
								{
									if (x+1<=8&&(level[y+6+6][x+1]/10==carried/10||level[y+6][x+1]/10==carried/10&&(level[y+6][x+1]%10==1||level[y+6][x+1]%10==2)))  
										connections++;
									
									if (y-1>=0&&level[y+6-1][x]/10==carried/10&&(level[y+6-1][x]%10==1||level[y+6-1][x]%10==4||level[y+6-1][x]%10==0)) 
										connections++;
								}
								
								if (carried%10==4)                             // Right bottom
								{
									if (x+1<=8&&(level[y+6+6][x+1]/10==carried/10||level[y+6][x+1]/10==carried/10&&(level[y+6][x+1]%10==1||level[y+6][x+1]%10==2)))  
										connections++;
									
									if (y<5&&level[y+6+1][x]/10==carried/10&&(level[y+6+1][x]%10==2||level[y+6+1][x]%10==3||level[y+6+1][x]%10==0)) 
										connections++;
								}
								
								// Two connections mean the cell sits inside a pipe, so it cannot
								// be picked up.
								if (connections>=2) { carried=0; connections=0; }                                    // Connected at both ends: not a free end.
								if (connections==0&&level[y][x]%2==0) { carried=0;  connections=0; }                 // Loose piece away from its starting cell.
								
								// For a colour c, c*2-1 is its source digit: 10 gives 1 and 20
								// gives 3. A source with one connection already has its pipe
								// leaving it, so it is not a free end.
								if (connections==1&&carried/10*2-1==level[y][x]) { carried=0;  connections=0; }   // Starting cell that already has a connection.

							}
							
							if (carried==0)
							{
								carried=level[y+6+6][x];                      // Otherwise try the lower layer.
								layer=6+6;
								if (carried>0)
								{
									if (x-1>=0&&(level[y+6+6][x-1]/10==carried/10||level[y+6][x-1]/10==carried/10&&(level[y+6][x-1]%10==3||level[y+6][x-1]%10==4)))  
										connections++;
									if (x+1<=8&&(level[y+6+6][x+1]/10==carried/10||level[y+6][x+1]/10==carried/10&&(level[y+6][x+1]%10==1||level[y+6][x+1]%10==2)))  
										connections++;
									
									// carried is set to -1 rather than 0 here; both count as not
									// carrying because the test is carried<=0.
									if (connections==2)
										carried=-1;
									
									if (connections==0&&level[y][x]%2==0) { carried=-1;  connections=0; }                 // Loose piece away from its starting cell.


								}
							}
							
							
							if (carried>0)
							{
								recheck=true;
								// From here endCol is the column and endRow the row of the dragged
								// end. prevCol and prevRow hold the column and row of the cell it
								// came from, or -1 when unknown.
								endCol=x; // Remember the cell of the pipe end being dragged.
								endRow=y;
								
								// Drop the shape digit so the dragged value is the bare colour,
								// e.g. 23 becomes 20.
								carried=10*(carried/10);     // Keep only the colour.
								if (layer==6+6)
								{
									prevCol=endCol+1;
									// A lower-layer end is assumed to have come from the right,
									// unless it sits in the last column or its left neighbour
									// continues the pipe.
									if (x==8||(x>=1&&(level[y+6+6][x-1]==carried||level[y+6][x-1]%10==0))) prevCol=endCol-1;
								}
							}
						}
						
						
						
						
					}
					else                               // Carrying a pipe: extend it towards the mouse, and drop it when the mouse is released.
					{

						if (mouseY<448&&mouseY>64&&mouseX>=0&&mouseX<576&&endCol>=0)
						{
							x=mouseX/64;
							y=(mouseY-64)/64;
							
							// See if the pipe is able to move sideways.
							if (Math.abs(x-endCol)==1&&y==endRow&&(level[y+6][x]%10==0||level[y+6][x]/10==carried/10)&&(level[y+6+6][x]/10==carried/10||level[y+6+6][x]<=0)&&(layer!=6||level[y+6+6][endCol]<=0&&(level[y+6][x]<=0||level[y+6][x]%10==0))&&(layer!=6+6||level[y+6][x]/10!=carried/10||level[y+6][x]%10==0||prevCol==x))
							{
								recheck=true;
								// Stepping back onto the previous cell removes the piece just laid
								// instead of laying a new one.
								if (prevCol==x&&(level[y+6+6][x]==carried||level[y+6][x]/10==carried/10&&level[y+6][x]%10!=0))      // Stepping back onto the previous cell undoes the last placement.
								{
									if (level[y+6][endCol]/10==carried/10&&level[y+6+6][endCol]!=carried) 
									{ level[y+6][endCol]=0;  }     // Remove the corner piece
									else
									{ 
										level[y+6+6][endCol]=0;  layer=6+6;   
									}  // Remove the pipe where it came from.
								}
								else
								{
									
									if (layer==6)
									{
										if (x<endCol)
										{
											// When prevRow is -1 the pipe has just left its
											// source. Row 0 then counts as arriving from above and
											// any other row as arriving from below.
											if (prevRow>=0&&prevRow<endRow||prevRow<0&&y==0)    level[y+6][endCol]=carried+2;   // Came from above, turning left.
											if (prevRow>=0&&prevRow>endRow||prevRow<0&&y>0)   level[y+6][endCol]=carried+1;		// Came from below, turning left.
										}
										
										if (x>endCol)
										{
											if (prevRow>=0&&prevRow<endRow||prevRow<0&&y==0) level[y+6][endCol]=carried+3; // Came from above, turning right.
											if (prevRow>=0&&prevRow>endRow||prevRow<0&&y>0) level[y+6][endCol]=carried+4; // Came from below, turning right.
										}
										
									}
									
									level[y+6+6][x]=carried;                        // Move our pipe to the new cell on the lower layer
								}
								
								// After a sideways move the end normally lives on the lower layer.
								// If the new cell holds an upper piece of our colour and no lower
								// pipe of our colour, the end continues on the upper layer
								// instead.
								layer=6+6;
								endCol=x;
								if (level[y+6][x]/10==carried/10&&level[y+6+6][x]!=carried)
								{ layer=6;  level[y+6][x]=carried;  }
								
							}                                                            

							
							// See if the pipe is able to move up or down.
							if (Math.abs(y-endRow)==1&&x==endCol&&(level[y+6][x]/10==carried/10||level[y+6][x]<=0)&&(layer!=6+6||level[y+6][x]<=0)&&(layer!=6||level[y+6][x]/10!=carried/10||level[y+6][x]%10==0||prevRow==y))
							{
								recheck=true;
								if (prevRow==y&&level[y+6][x]/10==carried/10)
								{
									level[endRow+6][endCol]=0;
								}
								else
								{

									if (layer==6+6)    // Move turn from lower layer to upper.
									{
										level[endRow+6+6][endCol]=0; 
										if (y<endRow) 
										{  
											// When prevCol is -1 the pipe has just left its source.
											// Column 0 then counts as arriving from the left and
											// any other column as arriving from the right.
											if (prevCol>=0&&prevCol<endCol||prevCol<0&&x==0)  level[endRow+6][endCol]=carried+2; // Came from the left, turning up.
											if (prevCol>=0&&prevCol>endCol||prevCol<0&&x>0)  level[endRow+6][endCol]=carried+3;   // Came from the right, turning up.
										}
										
										if (y>endRow)
										{
											if (prevCol>=0&&prevCol<endCol||prevCol<0&&x==0)    level[endRow+6][endCol]=carried+1;	  // Came from the left, turning down.
											if (prevCol>=0&&prevCol>endCol||prevCol<0&&x>0)  level[endRow+6][endCol]=carried+4; // Came from the right, turning down.
										}
									}

									level[y+6][x]=carried;                        // Move our pipe to the new cell on the upper layer
								}
								endRow=y;
								layer=6;
								if (level[y+6][x]/10==carried/10&&level[y+6][x]%10!=0)
								{ layer=6+6;  level[y+6][x]=0;  level[y+6+6][x]=carried; }

							}
							


						}

						// Recompute the neighbour the end came from after every pickup or move, so
						// the backtrack tests use the current cell.
						if (recheck)
						{
							// Work out which neighbour the pipe end came from.
							prevCol=endCol;
							prevRow=endRow;
							if (layer==6+6) 
							{ 
								if (endRow>0&&endRow<5&&endCol==0&&level[y][x]!=0&&(level[y][x]/2+1)*10==level[y+6+6][x]||endCol-1>=0&&(level[y+6+6][x-1]/10==carried/10||level[y+6][x-1]/10==carried/10&&(level[y+6][x-1]%10==3||level[y+6][x-1]%10==4))) { prevCol=x-1; } 
								else prevCol=x+1;
							}
							if (layer==6)
							{
								if (level[y+6][x]%10==0) 
								{  
									if (endRow==0&&level[endRow][endCol]%2==1&&(level[endRow][endCol]/2+1)*10==level[y+6][x]||endRow-1>=0&&level[y+6-1][x]/10==carried/10&&(level[y+6-1][x]%10==1||level[y+6-1][x]%10==4||level[y+6-1][x]%10==0))
									{ prevRow=y-1;  }
									else
									{
										prevRow=y+1; 
									}
								} 
								
								if (level[y+6][x]%10==1) 
								{  
									if (endCol-1>=0&&(level[y+6+6][x-1]==carried||level[y+6][x-1]/10==carried/10&&(level[y+6][x-1]%10==3||level[y+6][x-1]%10==4))) // Came from the left
									{ prevCol=x-1; }
									else
									{ prevRow=y+1; }                                    // Came from below
								}
								
								if (level[y+6][x]%10==2) 
								{ 
									if (endCol-1>=0&&(level[y+6+6][x-1]==carried||level[y+6][x-1]/10==carried/10&&(level[y+6][x-1]%10==3||level[y+6][x-1]%10==4))) // Came from the left
									{ prevCol=x-1; }  
									else
									{ prevRow=y-1; }
								}                 
								
								if (level[y+6][x]%10==3) 
								{ 
									if (endCol+1<=8&&(level[y+6+6][x+1]==carried||level[y+6][x+1]/10==carried/10&&(level[y+6][x+1]%10==1||level[y+6][x+1]%10==2))) // Came from the right
									{ prevCol=x+1; }
									else
									{ prevRow=y-1; }    // Came from above
									
								}
								
								if (level[y+6][x]%10==4) 
								{ 
									if (endCol+1<=8&&(level[y+6+6][x+1]==carried||level[y+6][x+1]/10==carried/10&&(level[y+6][x+1]%10==1||level[y+6][x+1]%10==2))) // Came from the right
									{ prevCol=x+1; }
									else
									{ prevRow=y+1; }
								}                 // Came from below
								
							}
							recheck=false;

						}

						// mouseX is -1 after MOUSE_UP or MOUSE_EXIT, so leaving the applet also
						// drops the pipe. solved starts true and any unmet target clears it.
						if (mouseX<0)       // Let go clear and place the pipe
						{
							endRow=-1;
							endCol=-1;
							carried=-1;
							solved=true;
							// level.length/3 is 6 rows and level[0].length is 9 columns, giving
							// only the target grid.
							for (row=0;row<(level.length)/3;row++)              // Check whether the level is solved
								for (col=0;col<level[0].length;col++)
									if (level[row][col]>0&&level[row][col]%2==0)  // Target cell
									{
										if (level[row+6][col]==0&&level[row+6+6][col]==0) solved=false;                                 // No pipe over it.
										// An upper piece covers a target only if it is a vertical
										// straight whose colour*2 equals the target digit.
										if (level[row+6][col]!=0&&(level[row+6][col]%10!=0||(level[row+6][col]/10)*2!=level[row][col])) solved=false;  // Upper pipe is a corner or the wrong colour.
										if (level[row+6+6][col]!=0&&level[row+6][col]==0&&level[row+6+6][col]/10*2!=level[row][col]) solved=false;      // Lower pipe is the wrong colour.

									}
						}
					}
					
					

				}   // End playing
				else   // Level solved
				{
					// In the solved state any press advances to the next level, wrapping to the
					// first.
					if (mouseX>=0) 
					{ 
						level[0][0]=-1;
						levelIndex++;
						if (levelIndex>=levels.length()/54) levelIndex=0;
					} // A click starts the next level
				}

			} // End think

			// Render one frame.
			lastTime=now;

			// Clear the title and button bars
			g.setColor(Color.WHITE);
			g.fillRect(0,0,576,64);
			g.fillRect(0,448,576,32);	
			
			g.setFont(new Font("Monospaced",Font.BOLD,19));
			
			for (row=0;row<(level.length)/3;row++)                                            // Draw background squares
				for (col=0;col<level[0].length;col++)
				{
					g.setColor(new Color(240,240,240));
					if ((col+row)%2==0) g.setColor(new Color(220,220,220));
					g.fillRect(col*64,64+row*64,64,64);
				}
			
			
			g.setStroke(thickStroke);
			g.setColor(Color.BLACK);
			g.drawRect(1,64,574,6*64);
			g.setStroke(thinStroke);

			for (row=0;row<(level.length)/3;row++)                                            // Draw pipe undersides
				for (col=0;col<level[0].length;col++)
				{
					// Lower-layer pipes use the dark shade at index colour*2-1. Upper pieces use
					// the light shade at colour*2-2 and are drawn over them.
					if (level[row+6+6][col]>0) { g.setColor(colors[(level[row+6+6][col]/10-1)*2+1]); g.fillRect(col*64,64+row*64+8,64,48); }
					if (level[row+6][col]>0)                                           // Draw pipes (upside)
					{
						g.setColor(colors[(level[row+6][col]/10-1)*2]);
						if (level[row+6][col]%10==0) g.fillRect(col*64+8,64+row*64,48,64);
						
						if (level[row+6][col]%10==1)
						{
							// Corners are drawn as six 8-pixel-wide columns stepping down. At x=0
							// the column is 56 high, and each step is 8 shorter.
							for (x=0;x<6;x++)
								g.fillRect(col*64+8+x*8,64+row*64+(x+1)*8,8,56-x*8);
							
							g.setColor(colors[(level[row+6][col]/10-1)*2+1].darker());
							g.fillRect(col*64,64+row*64+8,8,48);
						}
						
						if (level[row+6][col]%10==2)
						{
							for (x=0;x<6;x++)
								g.fillRect(col*64+8+x*8,64+row*64,8,56-x*8);
							
							g.setColor(colors[(level[row+6][col]/10-1)*2+1].darker());
							g.fillRect(col*64,64+row*64+8,8,48);
						}
						
						if (level[row+6][col]%10==3)
						{
							for (x=0;x<6;x++)
								g.fillRect(col*64+48-x*8,64+row*64,8,56-x*8);
							
							g.setColor(colors[(level[row+6][col]/10-1)*2+1].darker());
							g.fillRect(col*64+56,64+row*64+8,8,48);
						}
						
						if (level[row+6][col]%10==4)
						{
							for (x=0;x<6;x++)
								g.fillRect(col*64+48-x*8,64+row*64+(x+1)*8,8,56-x*8);
							
							g.setColor(colors[(level[row+6][col]/10-1)*2+1].darker());
							g.fillRect(col*64+56,64+row*64+8,8,48);
						}
					}
				}


			g.setStroke(thickStroke);
			for (row=0;row<(level.length)/3;row++)     // Target markers
				for (col=0;col<level[0].length;col++)
				{
					if (level[row][col]%2==0&&level[row][col]>0)         // Required pipes
					{
						// colors[target-1] is the dark shade, e.g. target 2 gives index 1, dark
						// blue. A satisfied target is filled, otherwise only outlined.
						g.setColor(colors[level[row][col]-1]);
						if (level[row+6][col]/10*2==level[row][col]&&level[row+6][col]%10==0)
						{
							g.fillOval(col*64+17,64+row*64+17,30,30);
						}
						else if (level[row+6+6][col]/10*2-1==level[row][col]-1&&level[row+6][col]==0)
						{
							g.setColor(colors[level[row][col]-2]);
							g.fillOval(col*64+17,64+row*64+17,30,30);
						}
						else
							g.drawOval(col*64+17,64+row*64+17,30,30);
					}
				}
			
			g.setStroke(thinStroke);
			
			g.setFont(g.getFont().deriveFont(30f).deriveFont(Font.BOLD));
			if (solved) g.setColor(new Color(238,238,238,200));
			
			g.setColor(Color.BLACK);
			str="WrappingPaper4k";
			connections=g.getFontMetrics().stringWidth(str);
			g.drawString(str,288-connections/2,50);
			
			if (!solved)
			{
				g.drawRect(273,452,30,26);	g.drawRect(233,452,30,26);	g.drawRect(313,452,30,26);
				g.drawString("R",288-g.getFontMetrics().stringWidth("R")/2,475);
				g.drawString("<",248-g.getFontMetrics().stringWidth("<")/2,475);
				g.drawString(">",328-g.getFontMetrics().stringWidth(">")/2,475);
			}

			g.setFont(g.getFont().deriveFont(18f).deriveFont(Font.BOLD));
			str="Level: "+(levelIndex+1)+"/"+levels.length()/54;
			g.drawString(str,5,44);
			
			if (solved)
			{
				str="Press the mouse to start the next level";
				connections=g.getFontMetrics().stringWidth(str);
				g.drawString(str,288-connections/2,475);
			}
			
			
			appletGraphics.drawImage(screen,0,0,null);
			
			// Don't hog the CPU.
			try { Thread.sleep(5); } catch(Exception e) {};

		} while (isActive());
	}


	public boolean handleEvent(Event event)
	{
		switch (event.id)
		{
		case Event.MOUSE_DOWN:
		case Event.MOUSE_DRAG:
		{
				mouseX = event.x;
				mouseY = event.y;
			break;
		}
		case Event.MOUSE_EXIT:
		case Event.MOUSE_UP:
		{
			mouseX = -1;
			break;
		}
		}
		// Returning false leaves the event to default handling.
		return false;
	}
}
