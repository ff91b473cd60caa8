package common.UI.Interest.Company;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import common.Data.Network.Res.CTR_CI03;
import common.Util.CDisplayManager;

import java.util.ArrayList;

/**
 * Pie chart of sales ratios per row of a CTR_CI03: slices, percentage callouts around the circle
 * and a colour legend below it. A null m_data means "no data" and draws only a warning message.
 */
public class CCompSummaryChartTR73 extends View
{
	//건수
	private CTR_CI03 m_data;
	
	//% list
	private ArrayList<String> m_percentList = new ArrayList<String>();
	//angle list
	private ArrayList<Float> m_angleList = new ArrayList<Float>();
	//graph Line width && rect width
	private float m_graphLineRectWidth = 2;
	//인디케이터 text 글꼴 크기
	private float m_indicaterTextSize = 9.67f;
	//하단 text 글꼴 크기
	private float m_helpTextSize = 9.67f;
	//차트 오류 text 글꼴 크기
	private float m_warningTextSize = 14.67f;
	//도움 글자 최대 크기   (높이는 변하지 않음)
	private float m_maxHelpTextWidth = 0;

	private int[] m_chartColorList = {      
		Color.rgb(42, 88, 165),
		Color.rgb(77, 184, 41),
		Color.rgb(198, 48, 27),
		Color.rgb(255, 142, 2),
		Color.rgb(149, 102, 61),
		Color.rgb(21, 44, 82),
		Color.rgb(38, 92, 20),
		Color.rgb(99, 24, 13),
		Color.rgb(125, 71, 1),
		Color.rgb(75, 51, 30)
	};
	private int m_helpTextColor = Color.BLACK;

	private RectF m_circleRect = new RectF();
	private RectF m_helpRect = new RectF();

	private Paint m_chartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint m_textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	//점선
	private Paint m_pointLine = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	//글꼴 높이
	private float m_helpFontHeight;

	private float m_screenWidth;
	private float m_screenHeight;
	private float m_screenLeftPadding;
	private float m_screenTopPadding;
	//화면의 공백 사이즈
	private float m_screenBlankTop = 0;
	private float m_screenBlankBottom = 0;

	public CCompSummaryChartTR73(Context context)
	{
		super(context);

		adjustDensity();
	}

	public CCompSummaryChartTR73(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		adjustDensity();
	}

	public CCompSummaryChartTR73(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		adjustDensity();
	}

	/**
	 * Scales the dp sizes to pixels by screen density. It runs once per construction, so these
	 * fields are pixel values afterwards.
	 */
	private void adjustDensity()
	{
		float density = CDisplayManager.getDensity(getContext());
		
		this.m_graphLineRectWidth *= density;
		this.m_indicaterTextSize *= density;
		this.m_helpTextSize *= density;
        this.m_warningTextSize *= density;

		//글꼴 크기는 고정값 , 글꼴 높이(자간포함) 를 계산
		m_textPaint.setTextSize(m_helpTextSize);
		// Line height of the legend text, from the font's top to its bottom; it is the row pitch
		// in computeLayout and drawHelp.
		m_helpFontHeight = m_textPaint.getFontMetrics().bottom - m_textPaint.getFontMetrics().top;
	}

	/**
	 * Reserves the legend strip at the bottom and fits the circle as a square whose side is the
	 * smaller of the free width and height.
	 */
	private void computeLayout()
	{
		this.m_screenLeftPadding = getPaddingLeft();
		this.m_screenTopPadding = getPaddingTop() + 10;	//상단 여백을 +10 추가해줌 
		m_helpRect.bottom = getMeasuredHeight() - getPaddingBottom();

		// Legend height is (count / 3 + 1) rows plus one spare row, or count / 2 rows plus one
		// spare row when drawHelp uses two columns. With count 5 that is (1 + 1) * h + h = 3h.
		if( this.m_data != null )
		{
			//3개씩 한 줄 + 여백 한 줄
			int rows = ( (m_data.count % 2 == 0) && (m_data.count % 3 != 0) ) ? (m_data.count / 2) : ( (m_data.count / 3) + 1 );
			m_helpRect.top = m_helpRect.bottom - ( rows  * m_helpFontHeight + m_helpFontHeight);
		}
		else
		{
			//3줄 + 여백
			m_helpRect.top = m_helpRect.bottom - (m_helpFontHeight * 3.5f);
		}

		this.m_screenWidth = getMeasuredWidth() - m_screenLeftPadding - getPaddingRight();
		this.m_screenHeight = getMeasuredHeight() - m_screenTopPadding - getPaddingBottom() - m_helpRect.height() - m_screenBlankTop - m_screenBlankBottom;

		//원의 사이즈를 결정하는 건 세로 길이와 가로 길이 중 작은 변이다.
		if(m_screenWidth > m_screenHeight)
		{
			// Wider than tall: the side is the height, centred horizontally.
			m_circleRect.left = m_screenLeftPadding + (m_screenWidth * 0.5f) - (m_screenHeight * 0.5f);
			m_circleRect.right = m_circleRect.left + m_screenHeight;
			m_circleRect.top = m_screenTopPadding + m_screenBlankTop;
			m_circleRect.bottom = m_circleRect.top + m_screenHeight;
		}
		else
		{
			// Taller than wide: the side is the width, centred vertically inside the free height
			// and pushed down by the top blank.
			m_circleRect.left = m_screenLeftPadding;
			m_circleRect.right = m_circleRect.left + m_screenWidth;
			m_circleRect.top =  m_screenTopPadding + (m_screenHeight * 0.5f) - (m_screenWidth * 0.5f) + m_screenBlankTop;
			m_circleRect.bottom = m_circleRect.top + m_screenWidth;
		}

		// The legend spans exactly the circle's width.
		m_helpRect.left  = m_circleRect.left;
		m_helpRect.right = m_circleRect.right;

	}
		

	private void drawHelp(Canvas canvas)
	{
		if( this.m_data == null ) return;  //건수가 0이면 화면에 뿌려줄것이 아무것도 없으니 그냥 return 을 해준다.

		canvas.save();

		// The origin moves to the circle's horizontal centre, so legend columns are placed
		// symmetrically around 0.
		canvas.translate( m_circleRect.left + (m_circleRect.width() * 0.5f),m_helpRect.top);  // 길게 써놓은 부분이 가로 부분이다. 세로는 변하지 않는다.

		m_textPaint.setColor(m_helpTextColor);
		m_textPaint.setTextSize(m_helpTextSize);

		// Measured once with the legend size just set, then reused on later draws.
		if( this.m_maxHelpTextWidth == 0 )
		{ 
			//중분류명(mainProductNm) 의 길이가 가변적이기 때문에 7글자 기준으로 최대 폭을 구한다.
			this.m_maxHelpTextWidth = m_textPaint.measureText("가나다라마바사");   
		}
		float helpTextHeight = m_textPaint.getTextSize();
		m_chartPaint.setStrokeWidth(m_graphLineRectWidth);			
		m_chartPaint.setStyle(Paint.Style.FILL);
		//건수가 2의 배수이고 3의 배수가 아니면 2개씩 개행하는 방식
		if( ( (m_data.count % 2 == 0) && (m_data.count % 3 != 0) ) )
		{
			// Two columns when count is even and not a multiple of 3 (2, 4, 8, 10); otherwise
			// three columns.
			for( int i = 0; i < m_data.count; i++ )
			{
				m_chartPaint.setColor(m_chartColorList[i % m_chartColorList.length]);

				if( i % 2 == 0 )
				{
					// The row step comes before drawing, so the first row sits one line below the
					// legend top.
					canvas.translate(0, m_helpFontHeight); //2개마다 행갈이
					//그래프 박스(네모칸) list 그리기
					//left, top, right, bottom
					canvas.drawRect( -m_maxHelpTextWidth - (m_graphLineRectWidth * 5 ) ,
									 m_helpFontHeight * 0.5f - m_graphLineRectWidth,
									 -m_maxHelpTextWidth - (m_graphLineRectWidth * 3 ),
									 m_helpFontHeight * 0.5f + m_graphLineRectWidth ,m_chartPaint);


					// Names of 7 or more characters become their first 6 characters plus "...".
					if( m_data.rowList.get(i).mainProductNm.length() < 7 )
					{
						canvas.drawText( m_data.rowList.get(i).mainProductNm ,-m_maxHelpTextWidth - (m_graphLineRectWidth * 2 ),helpTextHeight,m_textPaint);
					}
					else
					{
						//mainProductNm 가 7글자 이상이면 앞 6글자 뒤에 ... 을 붙인다.
						canvas.drawText( m_data.rowList.get(i).mainProductNm.substring(0, 6) + "...",-m_maxHelpTextWidth - (m_graphLineRectWidth * 2 ),helpTextHeight,m_textPaint);
					}

				}
				else
				{
					//행갈이가 아니면 같은 줄의 오른쪽에 그래프박스(네모칸) 을 그린다.
					//left, top, right, bottom
					canvas.drawRect(m_graphLineRectWidth * 2 ,m_helpFontHeight * 0.5f - m_graphLineRectWidth ,m_graphLineRectWidth * 4,
									m_helpFontHeight * 0.5f + m_graphLineRectWidth,m_chartPaint);

					if( m_data.rowList.get(i).mainProductNm.length() < 7 )
					{
						canvas.drawText( m_data.rowList.get(i).mainProductNm ,m_graphLineRectWidth * 5,helpTextHeight,m_textPaint);
					}
					else
					{
						canvas.drawText( m_data.rowList.get(i).mainProductNm.substring(0, 6) + "...",m_graphLineRectWidth * 5,helpTextHeight,m_textPaint);
				}

				}
			}
		}
		else
		{
			// Width of one legend column. The three columns start at -1.5, -0.5 and +0.5 of it,
			// centring them around the circle's middle.
			float temp = (m_graphLineRectWidth * 4 ) + m_maxHelpTextWidth;

			for( int i = 0 ; i < m_data.count; i++ )
			{
				//색상 지정
				m_chartPaint.setColor(m_chartColorList[i % m_chartColorList.length]);

				if( (i % 3) == 0 )
				{
					canvas.translate(0, m_helpFontHeight); //3개마다 행갈이
					//그래프 박스(네모칸) list 그리기
					//left, top, right, bottom
					canvas.drawRect(-temp * 1.5f,m_helpFontHeight * 0.5f - m_graphLineRectWidth ,(-temp * 1.5f) + (m_graphLineRectWidth * 2),
									m_helpFontHeight * 0.5f + m_graphLineRectWidth,m_chartPaint);

					if( m_data.rowList.get(i).mainProductNm.length() < 7 )
					{
						canvas.drawText( m_data.rowList.get(i).mainProductNm ,(-temp * 1.5f) + (m_graphLineRectWidth * 3),helpTextHeight,m_textPaint);
					}
					else
					{
						canvas.drawText( m_data.rowList.get(i).mainProductNm.substring(0, 6) + "...",(-temp * 1.5f) + (m_graphLineRectWidth * 3),helpTextHeight,m_textPaint);
					}

				}
				else if( (i % 3) == 1 )
				{
					//그래프 박스(네모칸) 그리기
					//left, top, right, bottom
					canvas.drawRect(-temp * 0.5f ,m_helpFontHeight * 0.5f - m_graphLineRectWidth ,(-temp * 0.5f) + (m_graphLineRectWidth * 2),
									m_helpFontHeight * 0.5f + m_graphLineRectWidth,m_chartPaint);

					if( m_data.rowList.get(i).mainProductNm.length() < 7 )
					{
						canvas.drawText( m_data.rowList.get(i).mainProductNm ,(-temp * 0.5f) + (m_graphLineRectWidth * 3),helpTextHeight,m_textPaint);
					}
					else
					{
						canvas.drawText( m_data.rowList.get(i).mainProductNm.substring(0, 6) + "...",(-temp * 0.5f) + (m_graphLineRectWidth * 3),helpTextHeight,m_textPaint);
					}

				}
				else
				{
					//그래프 박스(네모칸) 그리기
					//left, top, right, bottom
					canvas.drawRect(temp * 0.5f + 0,m_helpFontHeight * 0.5f - m_graphLineRectWidth, (temp * 0.5f) + (m_graphLineRectWidth * 2),
									m_helpFontHeight * 0.5f + m_graphLineRectWidth,m_chartPaint);

					if( m_data.rowList.get(i).mainProductNm.length() < 7 )
					{
						canvas.drawText( m_data.rowList.get(i).mainProductNm ,( (temp * 0.5f) + 0) + (m_graphLineRectWidth * 3),helpTextHeight,m_textPaint);
					}
					else
					{
						canvas.drawText( m_data.rowList.get(i).mainProductNm.substring(0, 6) + "...",( (temp * 0.5f) + 0) + (m_graphLineRectWidth * 3),helpTextHeight,m_textPaint);
					}


				}

			}
		}



		canvas.restore(); //helpText
	}



	@Override
	protected void onDraw(Canvas canvas)
	{
		float helpTextHeight = m_textPaint.getTextSize();

		if( m_data == null )
		{
			m_textPaint.setColor(Color.BLACK);
			m_textPaint.setTextSize(m_warningTextSize);
			// Centred horizontally by measured width; the baseline is at half height.
			canvas.drawText("해당 데이터가 없습니다.", ( getMeasuredWidth() - m_textPaint.measureText("해당 데이터가 없습니다." ) ) / 2,getMeasuredHeight() / 2,m_textPaint);
			return;
		}

		float ang = 0;

		// Quadrants are counted clockwise from 12 o'clock, matching the slice order drawn from 270
		// degrees. Only slices under 10% are counted, and the counts decide how far callouts are
		// pushed out and how much blank space is reserved.
		int a = 0;  //0~90분사면
		int b = 0;  //90~180분사면
		int c = 0;  //180~270분사면
		int d = 0;  //270~360분사면
		if( m_data.count > 1 )
		{
			//좌표 개수 계산하기위한 조건문 
			for (int i = 0 ; i < m_data.count ; i++) 
			{

				// Parses the string built in setChartDataTR73 (ratio + "%"), so changing that
				// format breaks this parse.
				float x = Float.valueOf(m_percentList.get(i).replace("%", "").trim()); //x %
				// A slice belongs to the quadrant of its midpoint, i.e. the running start angle
				// plus half its sweep.
				if( ( ( ang + (m_angleList.get(i) * 0.5f) ) < 90 ) && (x < 10) )
				{
					//1 ~ 90분면
					a++;
				}
				else if( ( ( ang + (m_angleList.get(i) * 0.5f) ) < 180 ) && (x < 10) )
				{
					//90 ~ 180분면
					b++;
				}
				else if( ( ( ang + (m_angleList.get(i) * 0.5f) ) < 270 ) && (x < 10) )
				{
					//180 ~ 270분면
					c++;
				}
				else if( ( ( ang + (m_angleList.get(i) * 0.5f) ) < 360 ) && (x < 10) )
				{
					//270 ~ 360분면
					d++;
				}
				ang += m_angleList.get(i);
			}

			// Each stacked callout takes 12 px. With a=3 and d=1, the top blank is 36 plus the
			// current text size; the bottom blank is the larger of b and c times 12.
			float r = a * 12;
			float r1 = d * 12;
			if( r > r1 )
			{
				this.m_screenBlankTop = r + helpTextHeight;
			}
			else
			{
				this.m_screenBlankTop = r1 + helpTextHeight;
			}

			float r2 = b * 12;
			float r3 = c * 12;
			if(r2 > r3)
				this.m_screenBlankBottom = r2;
			else
				this.m_screenBlankBottom = r3;
		}




		// Must run after the blank sizes above are set, because the circle's height and top depend
		// on them.
		computeLayout();		  		

		canvas.drawColor(Color.WHITE);	

		//차트 색상 지정
		m_chartPaint.setStyle(Paint.Style.FILL);				

		m_textPaint.setColor(Color.BLACK);
		m_textPaint.setTextSize(m_indicaterTextSize);
		m_pointLine.setStyle(Paint.Style.FILL);


		//원그래프 (화면에) 그리기
		for( int i = 0; i < m_data.count; i++ )
		{
			// The same colour index is used for the slice, its callout and its legend box, so they
			// match. There are 10 colours, so they repeat from the 11th row on.
			m_chartPaint.setColor(m_chartColorList[i % m_chartColorList.length]);
			//나눌 부채꼴의 시작위치는 270 도를 기준으로 한다.
			canvas.drawArc(  
					m_circleRect,270 + ang, this.m_angleList.get(i), true,m_chartPaint);						

			// ang enters this loop holding the sum from the counting loop (360 when count > 1,
			// otherwise 0). Each arc therefore starts at 270 plus at most a full turn, which is 12
			// o'clock, and slices run clockwise.
			ang += m_angleList.get(i);

		} 

		//좌표 그리기
		canvas.save();
		//화면 가운데로 캔버스 이동
		canvas.translate( m_circleRect.left + (m_circleRect.width() * 0.5f), m_circleRect.top + (m_circleRect.height() * 0.5f)); 						

		// In quadrants 2 and 4 the offset grows with step (12, 24, ...). Quadrants 1 and 3 use the
		// shrinking count instead.
		int step1 = 1; //90 ~ 180분면
		int step3 = 1; //270~360분면

		if( m_data.count > 1 )
		{			
			float ang1 = 0;

			for (int i = 0 ; i < m_data.count ; i++) 
			{
				//원의 중심을 기준으로!!  sin == >  x  ,cos == > y
				float x = (float) Math.sin(Math.toRadians(ang1 + (m_angleList.get(i) * 0.5f))); 
				// Angle 0 is straight up: x = sin, and y = -cos because canvas y grows downward.
				// For example, 90 degrees gives (1, 0), the right edge.
				float y = (float) -Math.cos(Math.toRadians(ang1 + (m_angleList.get(i) * 0.5f)));

				//좌표 색상 지정
				m_pointLine.setColor(m_chartColorList[i % m_chartColorList.length]);			
				//(좌표) 텍스트 색상 지정
				m_textPaint.setColor(m_chartColorList[i % m_chartColorList.length]);

				if( ( ang1 + ( m_angleList.get(i) * 0.5f ) ) < 90 ) //1사분면 (원의 중심을 기준으로!!  sin == >  x  ,cos == > y)
				{
					//위치에 따라 대각선으로 그리는 방법
					//시작위치 x, 시작위치 y, 끝위치 x, 끝위치 y
					if(a > 1)
					{
						// With a = 3, successive stacked callouts use offsets 36, then 24; each
						// diagonal is followed by a 15 px horizontal line, and the text starts at
						// the line's end.
						float a1 = 12 * a;
						//개수가 1보다 크면 대각선 길이를 달리하여 선이 겹치지 않도록 한다.
						canvas.drawLine(x * (m_circleRect.width() * 0.5f),y * (m_circleRect.width() * 0.5f), 
								x * (m_circleRect.width() * 0.5f) + a1, y * (m_circleRect.width() * 0.5f) - a1	,m_pointLine);	
						//대각선에서 꺾인 수평선
						canvas.drawLine(x * (m_circleRect.width() * 0.5f) + a1,y * (m_circleRect.width() * 0.5f) - a1, 
								x * (m_circleRect.width() * 0.5f) + a1 + 15, y * (m_circleRect.width() * 0.5f) - a1	,m_pointLine);	
						//텍스트 그리기
						canvas.drawText(m_percentList.get(i), x * (m_circleRect.width() * 0.5f) + a1 + 15, y * (m_circleRect.width() * 0.5f) - a1 , m_textPaint);

						a--;
					}
					else
					{
						float a1 = 12;
						canvas.drawLine(x * (m_circleRect.width() * 0.5f),y * (m_circleRect.width() * 0.5f),
								x * (m_circleRect.width() * 0.5f)+ a1,y * (m_circleRect.width() * 0.5f) - a1,m_pointLine);

						//대각선에서 꺾인 수평선
						canvas.drawLine( x * (m_circleRect.width() * 0.5f) + a1,y * (m_circleRect.width() * 0.5f) - a1,
								x * (m_circleRect.width() * 0.5f) + a1 + 15, y * (m_circleRect.width() * 0.5f) - a1,m_pointLine);
						//텍스트 그리기
						canvas.drawText(m_percentList.get(i), x * (m_circleRect.width() * 0.5f) + a1 + 15, y * (m_circleRect.width() * 0.5f) - a1, m_textPaint);
					}

				}
				else if( ( ang1 + ( m_angleList.get(i) * 0.5f ) ) < 180 ) //2사분면 (원의 중심을 기준으로!!  sin == >  x  ,cos == > y)
				{
					if(b > 1)
					{

						// b / b is integer 1 here because b > 1, so b1 = 12 * step1.
						float b1 = 12 * (b / b * step1);
						//개수가 1보다 크면 대각선 길이를 달리하여 선이 겹치지 않도록 한다.
						canvas.drawLine(x * (m_circleRect.width() * 0.5f),y * (m_circleRect.width() * 0.5f), 
								x * (m_circleRect.width() * 0.5f) + b1, y * (m_circleRect.width() * 0.5f) + b1	,m_pointLine);	
						//대각선에서 꺾인 수평선
						canvas.drawLine(x * (m_circleRect.width() * 0.5f) + b1,y * (m_circleRect.width() * 0.5f) + b1, 
								x * (m_circleRect.width() * 0.5f) + b1 + 15, y * (m_circleRect.width() * 0.5f) + b1	,m_pointLine);	
						//텍스트 그리기
						canvas.drawText(m_percentList.get(i), x * (m_circleRect.width() * 0.5f) + b1 + 15, y * (m_circleRect.width() * 0.5f) + b1 , m_textPaint);	

						b--;								
						step1++;

					}
					else
					{
						float b1 = 12 * step1;
						canvas.drawLine(x * (m_circleRect.width() * 0.5f),y * (m_circleRect.width() * 0.5f),
								x * (m_circleRect.width() * 0.5f)+ b1,y * (m_circleRect.width() * 0.5f) + b1,m_pointLine);

						//대각선에서 꺾인 수평선
						canvas.drawLine( x * (m_circleRect.width() * 0.5f) + b1,y * (m_circleRect.width() * 0.5f) + b1,
								x * (m_circleRect.width() * 0.5f) + b1 + 15, y * (m_circleRect.width() * 0.5f) + b1,m_pointLine);
						//텍스트 그리기
						canvas.drawText(m_percentList.get(i), x * (m_circleRect.width() * 0.5f) + b1 + 15, y * (m_circleRect.width() * 0.5f) + b1, m_textPaint);	
					}							
				}
				else if( ( ang1 + ( m_angleList.get(i) * 0.5f ) ) < 270 ) //3사분면 (원의 중심을 기준으로!!  sin == >  x  ,cos == > y)
				{
					// On the left half the text is shifted left by its measured width, so it ends
					// where the horizontal line ends.
					if(c > 1)
					{

						float c1 = 12 * c;
						//개수가 1보다 크면 대각선 길이를 달리하여 선이 겹치지 않도록 한다.
						canvas.drawLine(x * (m_circleRect.width() * 0.5f),y * (m_circleRect.width() * 0.5f), 
								x * (m_circleRect.width() * 0.5f) - c1, y * (m_circleRect.width() * 0.5f) + c1	,m_pointLine);	
						//대각선에서 꺾인 수평선
						canvas.drawLine(x * (m_circleRect.width() * 0.5f) - c1,y * (m_circleRect.width() * 0.5f) + c1, 
								x * (m_circleRect.width() * 0.5f) - c1 - 15, y * (m_circleRect.width() * 0.5f) + c1	,m_pointLine);	
						//텍스트 그리기
						canvas.drawText(m_percentList.get(i), x * (m_circleRect.width() * 0.5f) - c1 - 15 - m_textPaint.measureText(m_percentList.get(i)), y * (m_circleRect.width() * 0.5f) + c1 , m_textPaint);		

						c--;
					}
					else
					{
						float c1 = 12;
						canvas.drawLine(x * (m_circleRect.width() * 0.5f),y * (m_circleRect.width() * 0.5f),
								x * (m_circleRect.width() * 0.5f)- c1,y * (m_circleRect.width() * 0.5f) + c1,m_pointLine);

						//대각선에서 꺾인 수평선
						canvas.drawLine( x * (m_circleRect.width() * 0.5f) - c1,y * (m_circleRect.width() * 0.5f) + c1,
								x * (m_circleRect.width() * 0.5f) - c1 - 15, y * (m_circleRect.width() * 0.5f) + c1,m_pointLine);
						//텍스트 그리기
						canvas.drawText(m_percentList.get(i), x * (m_circleRect.width() * 0.5f) - c1 - 15 - m_textPaint.measureText(m_percentList.get(i)), y * (m_circleRect.width() * 0.5f) + c1, m_textPaint);	
					}							
				}
				else //4사분면 (원의 중심을 기준으로!!  sin == >  x  ,cos == > y(-))
				{
					if(d > 1)
					{

						// Equals 12 * step3, since d / d is 1.
						float d1 = 12 * ((float)d / (float)d * (float)step3);
						//개수가 1보다 크면 대각선 길이를 달리하여 선이 겹치지 않도록 한다.
						canvas.drawLine(x * (m_circleRect.width() * 0.5f),y * (m_circleRect.width() * 0.5f), 
								x * (m_circleRect.width() * 0.5f) - d1, y * (m_circleRect.width() * 0.5f) - d1	,m_pointLine);	
						//대각선에서 꺾인 수평선
						canvas.drawLine(x * (m_circleRect.width() * 0.5f) - d1,y * (m_circleRect.width() * 0.5f) - d1, 
								x * (m_circleRect.width() * 0.5f) - d1 - 15, y * (m_circleRect.width() * 0.5f) - d1	,m_pointLine);	
						//텍스트 그리기
						canvas.drawText(m_percentList.get(i), x * (m_circleRect.width() * 0.5f) - d1 - 15 - m_textPaint.measureText(m_percentList.get(i)), y * (m_circleRect.width() * 0.5f) - d1 , m_textPaint);	

						d--;								
						step3++;
					}
					else
					{
						float d1 = 12 * step3;
						canvas.drawLine(x * (m_circleRect.width() * 0.5f),y * (m_circleRect.width() * 0.5f),
								x * (m_circleRect.width() * 0.5f) - d1,y * (m_circleRect.width() * 0.5f) - d1,m_pointLine);
						//대각선에서 꺾인 수평선
						canvas.drawLine( x * (m_circleRect.width() * 0.5f) - d1,y * (m_circleRect.width() * 0.5f) - d1,
								x * (m_circleRect.width() * 0.5f) - d1 - 15, y * (m_circleRect.width() * 0.5f) - d1,m_pointLine);
						//텍스트 그리기
						canvas.drawText(m_percentList.get(i), x * (m_circleRect.width() * 0.5f) - d1 - 15 - m_textPaint.measureText(m_percentList.get(i)), y * (m_circleRect.width() * 0.5f) - d1, m_textPaint);
					}						
				}	

				ang1 += m_angleList.get(i);
			}
		}
		canvas.restore();	

		// Drawn after restore, so the legend uses the untranslated canvas.
		drawHelp(canvas);

	}  

	/**
	 * A count of 0 stores null, so onDraw shows the no-data message. Otherwise it rebuilds both
	 * lists and redraws.
	 */
	public void setChartDataTR73(CTR_CI03 data)
	{
		if( data.count == 0 ) //건수가 0이면 화면에 뿌려줄 아무것도 없으니 아래코드를 실행하지 않고 찍어주기 위한 코드가 ondraw 안에 있다.
		{
			this.m_data = null;			
		}
		else
		{
			this.m_data = data;
			m_percentList.clear();
			m_angleList.clear();

			//도움글자 글꼴 지정
			m_textPaint.setTextSize(m_helpTextSize);			

			float per = 0;
			// Total of all ratios. Angles are scaled by it, so the slices always fill 360 degrees
			// even if the ratios do not add up to 100.
			per += this.m_data.rowList.get(0).salesRatio;

			for( int i = 1; i < this.m_data.count; i++ )
			{
				per += this.m_data.rowList.get(i).salesRatio;
			}

			for( int i = 0; i < this.m_data.count; i++ )
			{					
				m_percentList.add(String.valueOf( this.m_data.rowList.get(i).salesRatio + "%" ));				
				// Ratios 50, 30, 20 (sum 100) give 180, 108 and 72 degrees.
				m_angleList.add( ( ( this.m_data.rowList.get(i).salesRatio * 360 ) / per ));

			} 			
		}
		// Requests onDraw in both branches, so a switch to empty data also repaints.
		invalidate();

	}		
}
