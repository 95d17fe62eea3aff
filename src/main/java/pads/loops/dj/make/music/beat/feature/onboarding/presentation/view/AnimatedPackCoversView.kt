/*
 * Draws rows or columns of cover bitmaps on a SurfaceView from a dedicated render thread;
 * neighbouring groups scroll in opposite directions, and the motion loops every
 * LOOP_DURATION_MILLIS. The view forwards surface and window events to the thread. Surface
 * creation unpauses it, and window attach also unpauses it, but only once a surface exists.
 * Surface destruction and window detach pause it and keep the elapsed animation time, and each
 * surface change marks the layout as pending. The thread waits on a lock while paused, recomputes
 * sizes and reloads bitmaps when a layout is pending, then locks, draws and posts a frame on each
 * pass.
 */
package pads.loops.dj.make.music.beat.feature.onboarding.presentation.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import res.Dimens
import res.Styleables

class AnimatedPackCoversView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback {

	private val renderThread: CoversRenderThread
	private val backgroundColor: Int
	private val verticalDirection: Boolean
	private val resPattern: String
	private val groupsCount: Int
	/**
	 * Elapsed animation time as of the last pause; it is still 0 when init hands it to the render
	 * thread.
	 */
	private var animationOffset = 0L
	/**
	 * Lets resumeRendering wake the thread only after surfaceCreated and before surfaceDestroyed.
	 */
	private var surfaceReady = false

	init {
		holder.addCallback(this)
		if (attrs != null) {
			val array = resources.obtainAttributes(attrs, Styleables.AnimatedPackCoversView)
			backgroundColor = array.getColor(Styleables.AnimatedPackCoversView_backgroundColor, Color.BLACK)
			verticalDirection = array.getBoolean(Styleables.AnimatedPackCoversView_vertical_direction, true)
			// This is the number of cover groups the thread loads: each group is a column when the
			// view scrolls vertically and a row otherwise.
			groupsCount = array.getInt(Styleables.AnimatedPackCoversView_groups_count, -1)
			resPattern = array.getString(Styleables.AnimatedPackCoversView_cover_image_res_pattern) ?: ""

		} else {
			backgroundColor = Color.BLACK
			verticalDirection = true
			resPattern = ""
			groupsCount = -1
		}
		// The thread is created paused, so after start it blocks until surfaceCreated unpauses it.
		renderThread = CoversRenderThread(resources,

                                          context.getPackageName(),
                                          holder,
                                          animationOffset,
                                          backgroundColor,
                                          verticalDirection,
                                          resPattern,
                                          groupsCount)
		renderThread.start()
	}

	/**
	 * Interrupting the thread ends its loop, even from inside the paused wait, and it then
	 * recycles every bitmap; a finished thread cannot be started again.
	 */
	fun stopRendering() {
		renderThread.interrupt()
	}

	fun saveAnimationOffset() {
		animationOffset = renderThread.pauseRendering()
	}

	fun resumeRendering() {
		if (surfaceReady) {
			renderThread.unpauseRendering()
		}
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		resumeRendering()
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		saveAnimationOffset()
	}

	// SurfaceHolder.Callback methods
	override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
		// This only sets a flag; the render thread reads the new surface size and reloads bitmaps
		// on its next pass.
		renderThread.setLayoutPending(true)
	}

	override fun surfaceCreated(holder: SurfaceHolder) {
		renderThread.unpauseRendering()
		surfaceReady = true
	}

	override fun surfaceDestroyed(holder: SurfaceHolder) {
		renderThread.pauseRendering()
		surfaceReady = false
	}

	class CoversRenderThread(
		private val resources: Resources,
		private val packageName: String,
		private val surfaceHolder: SurfaceHolder,
		private var animationStartOffset: Long,
		private val backgroundColor: Int,
		private val verticalDirection: Boolean,
		private val resPattern: String,
		private val groupsCount: Int
	) : Thread("AnimatedPackCoversRenderThread") {

		/**
		 * A computed sample size is always at least 1, so -1 forces bitmaps to load on the first
		 * layout.
		 */
		private var lastSampleSize = -1
		/**
		 * Shifting the start back by the offset makes progress resume from the saved point; for
		 * example, an offset of 12000 gives progress 0.4 at once.
		 */
		private var startTimeMillis = System.currentTimeMillis() - animationStartOffset
		@Volatile
		private var paused = true

		private val layoutPending = AtomicBoolean(false)
		private val paint = Paint()
		private val coverRect = RectF()

		private var surfaceWidth = 0

		private var surfaceHeight = 0
		private val lock = Any()
		private var coverSize = 0F

		private var coverSpacing = 0F

		private var horizontalLoopLength = 0F
		private var verticalLoopLength = 0F

		init {
			priority = MAX_PRIORITY
			paint.isAntiAlias = true
		}


		/**
		 * Decodes only the bounds of cover 0 in group 0, then doubles the sample size while half
		 * the source width divided by it still exceeds coverSize. For example, a width of 1200 and
		 * a coverSize of 250 give a half of 600, and 600 leads to 2, 300 to 4, and 150 stops, so
		 * the result is 4.
		 */
		private fun computeSampleSize(): Int {
			var inSampleSize = 1
			val opts = BitmapFactory.Options()
			opts.inJustDecodeBounds = true
			loadCover(0, 0, opts)
			val srcWidth = opts.outWidth
			if (srcWidth > coverSize) {
				val halfWidth = srcWidth / 2
				while (halfWidth / inSampleSize > coverSize) {
					inSampleSize *= 2
				}
			}
			return inSampleSize
		}


		private fun loadCover(
			coverIndex: Int,
			groupIndex: Int,
			opts: BitmapFactory.Options
		): Bitmap? {
			// The argument order for the pattern depends on direction: vertical passes group then
			// cover, horizontal passes cover then group. A missing drawable gives id 0 and a null
			// result, which ends loadCoverGroup.
			var resId = 0
			if (verticalDirection) {
				resId = resources.getIdentifier(String.format(Locale.ENGLISH, resPattern, groupIndex, coverIndex), "drawable", packageName)
			} else {
				resId = resources.getIdentifier(String.format(Locale.ENGLISH, resPattern, coverIndex, groupIndex), "drawable", packageName)
			}
			if (resId == 0) {
				return null
			}
			return BitmapFactory.decodeResource(resources, resId, opts)
		}

		private fun drawFrame(canvas: Canvas, coversGroups: Array<List<Bitmap>>) {
			canvas.drawColor(backgroundColor)
			if (verticalDirection) {
				drawVertical(canvas, coversGroups)

			} else {
				drawHorizontal(canvas, coversGroups)
			}
		}

		private fun drawHorizontal(canvas: Canvas, coversGroups: Array<List<Bitmap>>) {
			val progress = getProgress()

			val firstCoverOffset = horizontalLoopLength * progress
			var rowIndex = 0
			var top = 0F
			for (covers in coversGroups) {
				// Even rows shift right and odd rows shift left by the same offset. The forward
				// pass fills from startPosX to the right edge, and the back pass fills leftward
				// from one slot earlier until it passes -coverSize, so the row always spans the
				// surface.
				val startPosX = firstCoverOffset * if (rowIndex % 2 == 0) {
					1
				} else {
					-1
				}
				var left = startPosX
				// Draw forward
				var currentX = left
				var currentIndex = 0
				// The first row is given half the cover height, and each bitmap is scaled into
				// that rect.
				val rowHeight = if (rowIndex == 0) {
					coverSize / 2
				} else {
					coverSize
				}
				// The break at the end makes this loop run exactly once.
				while (true) {
					while (currentX < surfaceWidth) {

						coverRect.set(currentX, top, currentX + coverSize, top + rowHeight)
						canvas.drawBitmap(covers[currentIndex], null, coverRect, null)
						currentX += coverSize + coverSpacing
						currentIndex++
						if (currentIndex > covers.size - 1) {
							// Wrap around to the first cover
							currentIndex = 0
						}
					}
					// Draw back
					currentX = startPosX - (coverSize + coverSpacing)
					currentIndex = covers.lastIndex
					while (currentX > -coverSize) {
						coverRect.set(currentX, top, currentX + coverSize, top + rowHeight)
						canvas.drawBitmap(covers[currentIndex], null, coverRect, null)
						currentX -= coverSize + coverSpacing
						currentIndex--
						if (currentIndex < 0) {
							currentIndex = covers.lastIndex
						}
					}
					break
				}
				top += rowHeight + coverSpacing
				rowIndex++
			}
		}

		private fun drawVertical(canvas: Canvas, coversGroups: Array<List<Bitmap>>) {
			val progress = getProgress()

			val firstCoverOffset = verticalLoopLength * progress
			var columnIndex = 0
			var left = 0F
			for (covers in coversGroups) {
				val startPosY = firstCoverOffset * if (columnIndex % 2 == 0) {
					1
				} else {
					-1
				}
				var top = startPosY
				// Draw forward
				var currentY = top
				var currentIndex = 0
				// Columns 0 and 3 are drawn at half the cover width.
				val rowWidth = if (columnIndex == 0 || columnIndex == 3) {
					coverSize / 2
				} else {
					coverSize
				}
				while (true) {
					while (currentY < surfaceHeight) {

						coverRect.set(left, currentY, left + rowWidth, currentY + coverSize)
						canvas.drawBitmap(covers[currentIndex], null, coverRect, null)
						currentY += coverSize + coverSpacing
						currentIndex++
						if (currentIndex > covers.size - 1) {
							// Wrap around to the first cover
							currentIndex = 0
						}
					}
					// Draw back
					currentY = top - (coverSize + coverSpacing)
					currentIndex = covers.lastIndex
					while (currentY > -coverSize) {
						coverRect.set(left, currentY, left + rowWidth, currentY + coverSize)
						canvas.drawBitmap(covers[currentIndex], null, coverRect, null)
						currentY -= coverSize + coverSpacing
						currentIndex--
						if (currentIndex < 0) {
							currentIndex = covers.lastIndex
						}
					}
					break
				}
				left += rowWidth + coverSpacing
				columnIndex++
			}
		}

		/**
		 * This is the fraction of the current loop that has elapsed; for example, 45000 ms elapsed
		 * gives 15000 % 30000, which is a progress of 0.5.
		 */
		private fun getProgress(): Float {
			val interval = LOOP_DURATION_MILLIS
			val elapsed = (System.currentTimeMillis() - startTimeMillis) % interval
			val progress = elapsed / interval.toFloat()
			return progress
		}

		private fun loadCoverGroup(groupIndex: Int, inSampleSize: Int): List<Bitmap> {
			val opts = BitmapFactory.Options()
			opts.inSampleSize = inSampleSize
			// RGB_565 stores two bytes per pixel and no alpha, halving memory against ARGB_8888.
			opts.inPreferredConfig = Bitmap.Config.RGB_565
			val result = ArrayList<Bitmap>()
			var i = 0
			while (true) {
				// Loads covers 0, 1, 2 and so on until the first index that has no drawable.
				val bitmap = loadCover(i++, groupIndex, opts) ?: break
				result.add(bitmap)
			}
			return result
		}

		/**
		 * Repeated calls return the same stored offset without moving it, because only the first
		 * call after running takes a new time.
		 */
		@Synchronized
		fun pauseRendering(): Long {
			if (paused) {
				return animationStartOffset
			}
			paused = true
			animationStartOffset = System.currentTimeMillis() - startTimeMillis
			return animationStartOffset
		}

		private fun recycleBitmaps(array: Array<List<Bitmap>>) {
			for (list in array) {
				for (bitmap in list) {
					bitmap.recycle()
				}
			}
		}

		@Synchronized
		fun unpauseRendering() {
			if (!paused) {
				return
			}
			// Moving the start time back by the stored offset continues the elapsed time instead
			// of restarting the animation.
			startTimeMillis = System.currentTimeMillis() - animationStartOffset
			paused = false
			// paused is volatile and cleared before notify, so the wait loop in run sees false and
			// exits.
			synchronized(lock) {
				(lock as java.lang.Object).notify()
			}
		}

		fun setLayoutPending(pending: Boolean) {
			layoutPending.set(pending)
		}

		private fun updateLayout() {
			surfaceWidth = surfaceHolder.surfaceFrame.width()
			surfaceHeight = surfaceHolder.surfaceFrame.height()
			if (verticalDirection) {
				// Vertical layouts fit three columns, with spacing at 4.9% of the width; for
				// example, a width of 1000 gives a spacing of 49 and a size of (1000 - 147) / 3 ≈
				// 284.3.
				coverSpacing = surfaceWidth * 0.049F
				coverSize = (surfaceWidth - 3 * coverSpacing) / 3
			} else {
				coverSpacing = resources.getDimension(Dimens.onboarding_horizontal_covers_spacing)
				// Horizontal layouts fit two and a half covers and two gaps into the height; for
				// example, a height of 1000 and a spacing of 20 give a size of (1000 - 40) / 2.5 =
				// 384.
				coverSize = (surfaceHeight - 2 * coverSpacing) / 2.5F
			}
		}


		override fun run() {
			var coversGroups = emptyArray<List<Bitmap>>()
			while (!isInterrupted) {
				if (paused) {
					try {
						synchronized(lock) {
							while (paused) {
								(lock as java.lang.Object).wait()
							}
						}
					} catch (ex: InterruptedException) {
						break
					}
				}
				// getAndSet clears the flag atomically, so a surface change that arrives during
				// this layout sets it again for the next pass.
				if (layoutPending.getAndSet(false)) {
					updateLayout()
					val inSampleSize = computeSampleSize()
					// Bitmaps are reloaded only when the sample size changes; other size changes
					// just rescale the bitmaps at draw time.
					if (inSampleSize != lastSampleSize) {
						recycleBitmaps(coversGroups)
						coversGroups = Array(groupsCount) {
							loadCoverGroup(it, inSampleSize)
						}
						lastSampleSize = inSampleSize
					}
					if (verticalDirection) {
						// The loop length is one full cycle of group 0's covers, so at progress 1
						// the pattern has moved exactly one cycle and the wrap back to 0 does not
						// jump.
						verticalLoopLength = coversGroups[0].size * (coverSize + coverSpacing)
					} else {
						horizontalLoopLength = coversGroups[0].size * (coverSize + coverSpacing)
					}
				}
				// lockCanvas gives null when no surface is available, and the loop then tries
				// again.
				val surfaceCanvas = surfaceHolder.lockCanvas() ?: continue
				drawFrame(surfaceCanvas, coversGroups)
				try {
					surfaceHolder.unlockCanvasAndPost(surfaceCanvas)
				} catch (ex: Exception) {
					// A failure to post the frame ends the render loop.
					break
				}
			}
			// Bitmaps are recycled however the loop ends: by interrupt, during the wait, or by a
			// failed post.
			recycleBitmaps(coversGroups)
		}

	}

	companion object {
		private const val LOOP_DURATION_MILLIS = 30000L
	}
}
