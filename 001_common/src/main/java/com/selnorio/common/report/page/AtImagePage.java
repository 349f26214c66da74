/*
 * Prints or renders one page that holds a single picture, read from a path, File, URL, stream or
 * byte array. The picture is decoded again by getImageFromSource each time it is needed: once by
 * the two-argument constructor to size the page format, and again on every draw. draw hands
 * printerPageFormat to drawPrintable, which scales the picture and places it in the imageable area
 * using the centering flags. draw then adds header, footer and page number, and fires a
 * PAGE_RENDERED event when listeners are registered.
 */
package com.selnorio.common.report.page;

import com.selnorio.common.conversion.export.BmpConverter;
import com.selnorio.common.doc.DocConstants;
import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.MediaUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.SystemColor;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

public class AtImagePage extends AbstractReportPage implements PageImageReader
{

	/**
	 * Accepted types are String path, File, URL, InputStream, ImageInputStream and byte[];
	 * anything else makes getImageFromSource throw a RuntimeException.
	 */
	protected Object imageSource;
	/**
	 * Exposed as fit-to-page through setFitToPage/isFitToPage and carried over by newInstance.
	 */
	protected boolean isFitToPrintableArea = false;
	/**
	 * When true and the scaled picture is shorter than the imageable height, drawPrintable moves
	 * it down by half the spare height.
	 */
	protected boolean verticallyCentered = true;
	protected boolean horizontallyCentered = true;


	/**
	 * Used by newInstance, which fills every field after construction.
	 */
	public AtImagePage()
	{

	}


	public AtImagePage(int index,Object imageSource)
	{
		// The picture is decoded here only to size the page format; a null source makes this
		// constructor throw.
		this(index,defaultPageFormat(imageSource),imageSource,null);
	}

	public AtImagePage(int printPageIndex,PageFormat pageFormat,Object imageSource,DemoShape demoShape)
	{
		// Fixed values go to the base: no header/footer listener, page scaling 1, printing on and
		// image conversion off.
		super(printPageIndex,4,
						pageFormat,
						null,
						1,
						true,//is printing
						false,//isImageConversion
						demoShape);

		this.printPageIndex = printPageIndex;
    	// Read back from the base after super has stored it; this is the format draw passes to
    	// drawPrintable.
    	printerPageFormat = super.getPageFormat();
		this.imageSource = imageSource;

	}


	  /**
	   * 该图片页面的新实例
	   */
	  public AbstractPage newInstance() {
		  // The image source is shared by reference, so a shared InputStream is read by both
		  // pages; the page format comes from MediaUtil.getClonedPageFormat instead.
		  AtImagePage instance = new AtImagePage();

		  instance.imageSource = imageSource;
		  instance.isFitToPrintableArea = this.isFitToPrintableArea;

		  instance.printerPageFormat = MediaUtil.getClonedPageFormat(this.printerPageFormat);

		  instance.verticallyCentered = verticallyCentered ;
		  instance.horizontallyCentered = horizontallyCentered ;

		  super.copyAttributes(instance);

		  return instance;
	  }


	  public Object getImageSource()
	  {
		  return imageSource;
	  }

	  public void setImageSource(Object imageSource)
	  {
		  this.imageSource = imageSource;
	  }

	public void setPrintPageIndex(int printPageIndex)
	{
		this.printPageIndex = printPageIndex;
	}


	/**
	 * Built from getPageFormat(), not printerPageFormat; for imageable x=72, y=72, width 468,
	 * height 648 it returns Rectangle2D.Float(72,72,468,648).
	 */
	public Rectangle2D getPrintableArea()
	  {
		  Rectangle2D printableArea=null;

		  PageFormat pageFormat = getPageFormat();
		  double x = pageFormat.getImageableX();
		  double y = pageFormat.getImageableY();
		  double width = pageFormat.getImageableWidth();
		  double height = pageFormat.getImageableHeight();
		  printableArea = new Rectangle2D.Float((float)x,(float)y,(float)width,(float)height);

		  if(printableArea != null){
			  printableArea.setRect(printableArea.getX(),printableArea.getY(),printableArea.getWidth(),printableArea.getHeight());
		  }

		  return printableArea;
	  }


	  private final static PageFormat defaultPageFormat(Object imageSource)
	  {
		  // A picture that no reader recognises yields the default PageFormat; read errors
		  // propagate as RuntimeException.
		  BufferedImage bufferedImage = getImageFromSource(imageSource);
		  if (bufferedImage == null) {
			  return new PageFormat();
		  }
		  int width = bufferedImage.getWidth();
		  int height = bufferedImage.getHeight();

		  // The page format is sized from the picture's pixel dimensions, e.g. a 800x600 picture
		  // gives a 0,0,800,600 rectangle.
		  return MediaUtil.getSelectedPageFormat(new Rectangle2D.Double(0,0,width,height));
	  }


	public boolean isHorizontallyCentered()
	{
		return horizontallyCentered;
	}


	public void setHorizontallyCentered(boolean horizontallyCentered)
	{
		this.horizontallyCentered = horizontallyCentered;
	}


	public boolean isVerticallyCentered()
	{
		return verticallyCentered;
	}


	public void setVerticallyCentered(boolean verticallyCentered)
	{
		this.verticallyCentered = verticallyCentered;
	}


	public void setFitToPage(boolean isFitToPrintableArea)
	{
		this.isFitToPrintableArea = isFitToPrintableArea;
	}

	public boolean isFitToPage()
	{
		return isFitToPrintableArea;
	}

	public void setPrinterPageFormat(PageFormat printerPageFormat)
	{
		// drawPrintable may switch this format to landscape in place when the picture is wider
		// than tall.
		this.printerPageFormat = printerPageFormat;
	}

	  /**
	   * 读取图片源中的图片
	   */
	  public BufferedImage getImage(){
		  // Nothing is cached: every call decodes the source again.
		  AtDebug.debug(getPageIndex()+": get image ["+imageSource+"]");
		  return getImageFromSource(imageSource);
	  }



	public static BufferedImage getImageFromSource(Object imageSource)
	{
		BufferedImage bufferedImage = null;
		// Every failure, including a null or unsupported source, leaves this method as a
		// RuntimeException; the two thrown here are wrapped again by the catch below.
		try {
			if (imageSource == null) {
				throw new RuntimeException("No image source set");
			} else if (imageSource instanceof String) {
				bufferedImage = ImageIO.read(new File((String) imageSource));
			} else if (imageSource instanceof File) {
				bufferedImage =  ImageIO.read((File) imageSource);
			} else if (imageSource instanceof URL) {
				bufferedImage =  ImageIO.read((URL) imageSource);
			} else if (imageSource instanceof InputStream) {
				InputStream stream = (InputStream) imageSource;
				// Marking lets the stream be reset after decoding so the next draw can read it
				// again; without mark support the stream is left where ImageIO stopped.
				if (stream.markSupported()) {
					stream.mark(Integer.MAX_VALUE);
				}
				bufferedImage =  ImageIO.read(stream);
				if (stream.markSupported()) {
					stream.reset();
				}
			} else if (imageSource instanceof ImageInputStream) {
				bufferedImage =  ImageIO.read((ImageInputStream) imageSource);
			} else if (imageSource instanceof byte[]) {
				ByteArrayInputStream bytes = new ByteArrayInputStream((byte[]) imageSource);
				bufferedImage =  ImageIO.read(bytes);
			} else {
				throw new RuntimeException("\"" + imageSource.getClass().getName() + "\" - unknown image source");
			}
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}

		// ImageIO.read returns null when no registered reader accepts the data; only then, and
		// only for sources whose text contains ".bmp", is BmpConverter tried.
		if(bufferedImage ==null && isBmp(imageSource)){

			InputStream in = null;
			try{
				// Only String, File and URL sources are opened here; in is closed in the finally
				// block.
				if(imageSource instanceof String){
					in = new FileInputStream((String)imageSource) ;
				}
				else if(imageSource instanceof File){
					in = new FileInputStream((File)imageSource) ;
				}
				else if(imageSource instanceof URL){
					in = ((URL)imageSource).openStream();
				}

				Image image =  BmpConverter.readBitmap(in);
				if(image instanceof BufferedImage){
					bufferedImage = (BufferedImage)image;
				}
				else{
					// A non-buffered result is copied into a new ARGB BufferedImage of the same
					// size by drawing it at 0,0.
					int width = image.getWidth(null);
					int height = image.getHeight(null);

					bufferedImage = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);

					Graphics g = bufferedImage.createGraphics();
					g.drawImage(image,0,0,null);
					g.dispose();
				}

			}catch(Throwable t){
				throw new RuntimeException(t);
			}finally{
				if(in != null){
					try{
						// Close errors are ignored so they cannot replace the decoded result or
						// the original exception.
						in.close();
					}catch(Throwable t){
					}
				}
			}


		}

		return bufferedImage;
	}


	protected static boolean isBmp(Object imageSource)
	{
		if(imageSource==null)return false;
		// A case-sensitive substring test on toString(): "scan.bmp" and "a.bmp.png" match,
		// "SCAN.BMP" does not.
		if(imageSource.toString().lastIndexOf(".bmp") >=0){
			return true;
		}
		return false;
	}
	public PageFormat getPrinterPageFormat()
	{
		return printerPageFormat;
	}

	public void draw(Graphics g)
	{
    	// The picture is drawn first so the header, footer and page number land on top of it.
    	drawPrintable(g,getPrinterPageFormat(),printPageIndex);
    	drawHeaderFooterPageNumber(g);



    	// The PAGE_RENDERED event is sent only when a listener manager exists, after all drawing
    	// is finished.
    	if(docListenerManager != null)
    	{
    		DocEvent ex = new DocEvent(this.getSource(),DocConstants.PAGE_RENDERED,getPageIndex(),renderingReason);
    		ex.setInfo(getDocInfo());
    		docListenerManager.notifyDocListeners(ex);
    	}
	}



	 /**
	  * 画图片
	  * AtImagePage
	  */
	 protected void drawPrintable(Graphics g,PageFormat format,int pageIndex)
	 {
			// Scales and positions the decoded picture inside the format's imageable area, draws
			// it, then restores the caller's graphics state.
			AtDebug.debug("\nPrint page Number ("+pageIndex+")-----");
			AtDebug.debug("pageScaling="+pageScaling);

			Graphics2D g2 = (Graphics2D)g ;

			// The colour, clip, font and transform are saved so that the header and footer drawing
			// in draw starts from the caller's state.
			Color oldColor = g2.getColor()  ;
			Shape oldClip = g2.getClip() ;
			Font oldFont = g2.getFont();
			AffineTransform oldTransform = g2.getTransform();


			// A negative page index or any rendering reason other than printing turns off the
			// landscape switch and centering, leaving the picture at the imageable origin.
			boolean specialPageNumber = false;
			if(pageIndex<0)
			{
		 		specialPageNumber = true;
			}

			Object renderingReason = getRenderingReason();
			if(renderingReason != null && !renderingReason.equals(DocConstants.PAGE_RENDERING_REASON_PRINTING))
			{
				specialPageNumber = true;
			}

		  	double imageW = 0;
		  	double imageH = 0;



		  BufferedImage image = getImage();
		  if(image != null)
		  {
		  	imageW = image.getWidth() ;
		  	imageH = image.getHeight();
		  }

	    	// Changes the passed format itself, normally printerPageFormat, before its sizes are
	    	// read below.
	    	if(imageW > imageH && !specialPageNumber)
			{
	    		if(isPrinting())
	    		{
					format.setOrientation(PageFormat.LANDSCAPE);
	    		}
			}


		  double pageW_point = format.getWidth();
		  double pageH_point = format.getHeight();

		  double imageableW_point = format.getImageableWidth() ;
		  double imageableH_point = format.getImageableHeight() ;

		  double imageableX_point = format.getImageableX();
		  double imageableY_point = format.getImageableY();


		 double zoom = getZoom();

		 double scale = zoom;

		 if(isPrinting())
		 {
			  // With imageable 468x648 and a 936x648 picture, widthScale is 0.5 and heightScale
			  // 1.0, so the fit scale is 0.5.
			  double widthScale = imageableW_point/imageW;
			  double heightScale = imageableH_point/imageH ;

			  AtDebug.debug("widthResizeFactor="+widthScale);
			  AtDebug.debug("heightResizeFactor="+heightScale);


			  scale = Math.min(widthScale,
								heightScale);
			  // pageScaling 10 always uses zoom; 12 keeps the fit scale only when it shrinks (at
			  // most 1) and otherwise uses zoom; 11 and any other value keep the fit scale.
			  if(pageScaling ==  10)
			  {
				  scale = zoom;
			  }
			  else if(pageScaling == 12)
			  {
				  if(scale <=1)
				  {

				  }
				  else
				  {
					  scale = zoom;
				  }
			  }
			  else if(pageScaling == 11)
			  {

			  }

		 }
		 else if(isImageConversion()){
			 //转图片时
			 scale = getScale();
		 }

		 AtDebug.debug("scaleToUse: "+scale);

		  // Picture size in page points after scaling, e.g. 936x648 pixels at 0.5 gives 468x324.
		  double scaledImageW = imageW * scale; //世界坐标系的宽度(点) 实际物理尺寸的点
		  double scaledImageH = imageH * scale; //世界坐标的高度（点） 实际物理尺寸的点

		Point2D.Double mediaImageStartPoint = new Point2D.Double(0,0);
		  mediaImageStartPoint.x = format.getImageableX();
		  mediaImageStartPoint.y = format.getImageableY();

		  if(!specialPageNumber)
		  {
			  // The spare space in each direction is negative when the scaled picture is larger
			  // than the imageable area.
			  double dw = format.getImageableWidth() - scaledImageW;
			  double dh = format.getImageableHeight() - scaledImageH ;

				  AtDebug.debug("dw="+dw+", dh="+dh+", curr mediaImageStartPoint="+mediaImageStartPoint);

				  if(isHorizontallyCentered())
				  {
					  // The start only moves when the spare width is positive: imageable x 72,
					  // width 468, scaled width 234 gives dw 234 and x 72+117=189; a larger
					  // picture keeps x at 72.
					  if((mediaImageStartPoint.x + dw/2.0)>format.getImageableX())
					  {
						  mediaImageStartPoint.x =  mediaImageStartPoint.x + dw/2.0;
					  }

					  if(mediaImageStartPoint.x < imageableX_point)
					  {
						  mediaImageStartPoint.x = imageableX_point;
					  }
				 }

				  if(isVerticallyCentered())
				  {
					  if((mediaImageStartPoint.y + dh/2.0)>format.getImageableY())
					  {
						  mediaImageStartPoint.y = mediaImageStartPoint.y + dh/2.0;
					  }

					  if(mediaImageStartPoint.y < imageableY_point)
					  {
						  mediaImageStartPoint.y = imageableY_point ;
					  }
				  }


		  }

		  AtDebug.debug("mediaImageStartPoint.x="+mediaImageStartPoint.x);
		  AtDebug.debug("mediaImageStartPoint.y="+mediaImageStartPoint.y);

		  // The clip covers only the scaled picture, with coordinates truncated to whole points,
		  // and is filled white so transparent pixels print on white.
		  Rectangle clip = new Rectangle((int)mediaImageStartPoint.x,(int)mediaImageStartPoint.y,(int)scaledImageW,(int)scaledImageH);

		  g2.setClip(clip);
		  g2.setColor(SystemColor.white);
		  g2.fill(clip);
		  // Translating before scaling makes the picture, drawn at 0,0 in pixel units, land at the
		  // start point with the scaled size.
		  g2.translate((int)mediaImageStartPoint.x,(int)mediaImageStartPoint.y);
		  g2.scale(scale,scale);

		  AtDebug.debug("Paper size: ("+pageW_point+","+pageH_point+")");
		  AtDebug.debug("Clip: "+clip);
		  AtDebug.debug("imageWidth="+imageW+", imageHeight="+imageH);
		  AtDebug.debug("imageableWidth="+imageableW_point+", imageableHeight="+imageableH_point);
		  AtDebug.debug("scaled_imageW="+scaledImageW+", scaled_imageH="+scaledImageH);
		  AtDebug.debug("imageableX="+imageableX_point+", imageableY="+imageableY_point);

		  g2.drawImage(image,
		  			0,
		  			0,
		  			null);
		  // The demo painter gets a format sized to the picture, or the page format when no
		  // picture was decoded, and draws under the current scaled transform.
		  PageFormat pf = image == null ? format : MediaUtil.getSelectedPageFormat(new Rectangle2D.Double(0,0,image.getWidth(),image.getHeight()));

		  pageNumberProvider.painter.drawDemo(g2,pf);
		  // Restores the state saved at the start, so later drawing in draw is unaffected.
		  g2.setTransform(oldTransform);
		  g2.setColor(oldColor);
		  g2.setFont(oldFont);
		  g2.setClip(oldClip);




     	 }
}
