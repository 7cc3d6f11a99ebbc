/*
 * Runs one small action on a single target object, chosen by an integer id, so many unrelated
 * callbacks can share one Runnable type. The run method casts the target to the type that the id
 * expects, then calls into it. Several cases read or clear state that the target shares with other
 * threads, under the target's own lock. Case 19 does the most work: it fetches a font, builds a
 * typeface and emoji metadata, and reports to a callback. Every other case is a single call or a
 * short reset.
 */
package app.tasks

import android.graphics.Typeface
import android.os.Trace
import android.view.View
import androidx.camera.core.impl.L_2
import androidx.fragment.app.Fragment
import callbacks.StateCallbackWrapper
import cameracontrol.CameraController
import cameracontrol.CameraState
import cameracontrol.OpenRetry
import capture.AnalysisProcessor
import capture.CallbackHolder
import capture.CaptureSession
import capture.PendingAction
import children.ChildViews
import com.google.android.material.textfield.TextInputLayout
import com.my.tracker.campaign.CampaignService
import common.Errors
import divviews.ReleasableDivView
import divviews.VisibilityTracker
import emoji.FontRequestLoader
import executors.SerialExecutor
import futures.ResultCompleter
import futures.ResultFuture
import loading.EmojiLoadSupport
import maps.IndexedMap
import metadata.MetadataParser
import outputs.OutputRegistry
import pending.CompleterHolder
import pipeline.PipelineNode
import pipeline.PipelineTask
import processing.Processor
import processing.ProcessorNode
import processing.ProcessorSession
import queue.TaskQueue
import refresh.AdRefresher
import registry.ObserverRegistry
import release.ViewReleaser
import support.CallbackTarget
import support.EmojiMetadata
import surfaces.SurfaceNode
import textfield.DropdownIconController
import textfield.EndIconAnimator
import typeface.TypefaceCompatImpls
import updates.DeferredUpdater
import views.AutoLayoutView
import work.QueuedWork
import java.nio.MappedByteBuffer
import java.util.concurrent.ScheduledFuture

/** Runs one of several small actions on [target], picked by [targetId]. */
class ActionRunnable(val target: Any?, val targetId: Int) :
  Runnable {

  override fun run() {
    // Each branch casts target to the type its id expects, so a mismatched target throws
    // ClassCastException. Any id outside 0 to 28 falls to the else branch.
    when (targetId) {
      0 -> (target as CampaignService?)!!.stopSelf()
      1 -> {
        val swipeDrawable = target as CompleterHolder
        // Completes the held completer with null, then clears the field. A second run finds null
        // and does nothing.
        val completer = swipeDrawable.completer as ResultCompleter?
        if (completer != null) {
          completer.set(null)
          swipeDrawable.completer = null
        }
      }

      2 -> (target as EndIconAnimator).animateIcon(true)
      3 -> {
        val dropDown = target as DropdownIconController
        // The popup state is read once, so the icon and the stored flag always agree.
        val popupShowing = dropDown.autoCompleteView.isPopupShowing
        dropDown.setIconChecked(popupShowing)
        dropDown.wasPopupShowing = popupShowing
      }

      4 -> (target as TextInputLayout).e.requestLayout()
      5 -> {
        val responseManagerImpl = target as AnalysisProcessor
        // Under the lock, pendingTask is cleared and pendingImage is taken and nulled before it is
        // processed. A later run with no new image then does nothing.
        synchronized(responseManagerImpl.lock) {
          responseManagerImpl.pendingTask = null
          responseManagerImpl.pendingImage?.let {
            responseManagerImpl.pendingImage = null
            responseManagerImpl.process(it)
          }
        }
      }

      6 -> (target as CaptureSession).refresh()
      // fails fast when no callback target is set
      7 -> ((target as CallbackHolder).callbackTarget as CallbackTarget).javaClass
      8 -> (target as SerialExecutor).scheduleNext()
      9 -> (target as ScheduledFuture<*>?)!!.cancel(true)
      10 -> (target as ResultCompleter).set(null)
      11 -> (target as AutoLayoutView?)!!.requestLayout()
      12 -> (target as ProcessorSession).close()
      13 -> {
        val node = target as ProcessorNode
        node.closeRequested = true
        node.tryClose()
      }
      14 -> (target as PendingAction).perform()
      15 -> (target as L_2).b()
      16 -> {
        // Cases 16 and 18 release every Processor in the outputs map. A null map skips the loop.
        val outputs = (target as OutputRegistry).outputs as IndexedMap<*, *>?
        if (outputs != null) {
          for (processor in outputs.values) (processor as Processor).release()
        }
      }
      17 -> {
        val node = target as SurfaceNode
        node.closeRequested = true
        node.tryClose()
      }
      18 -> {
        val outputs = (target as ObserverRegistry).outputs as IndexedMap<*, *>?
        if (outputs != null) {
          for (processor in outputs.values) (processor as Processor).release()
        }
      }
      19 -> {
        val config = target as FontRequestLoader?
        synchronized(config!!.lock) {
          if (config.callback == null) return
        }
        try {
          val result = config.fetchFont()
          val resultCode = result.resultCode
          // A resultCode of 2 only enters and leaves the lock, then still fails the check below.
          // For example, 2 passes through the empty block, then 2 != 0 throws "fetchFonts result
          // is not OK. (2)".
          if (resultCode == 2) {
            // only waits for the lock
            synchronized(config.lock) {}
          }
          if (resultCode != 0) {
            throw RuntimeException(
              "fetchFonts result is not OK. ($resultCode)"
            )
          }
          // Three trace sections open here and close in reverse order: createFromFontInfo at 327,
          // MetadataRepo.create at 343, then the outer buildTypeface at 346.
          val metadataRepo: EmojiMetadata = try {
            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
            config.fontProviderHelper.javaClass
            Trace.beginSection(EmojiLoadSupport.traceLabel("TypefaceCompat.createFromFontInfo"))
            val typeface: Typeface? = try {
              TypefaceCompatImpls.impl.createFromFontInfo(
                config.context,
                arrayOf(result),
                0
              )
            } finally {
              Trace.endSection()
            }
            val buffer: MappedByteBuffer? = EmojiLoadSupport.mapFont(
              config.context,
              result.uri
            )
            // Both the mapped buffer and the typeface must be non-null. If either is missing, the
            // throw lands in the catch below and is reported through onFailed.
            if (buffer == null || typeface == null) {
              throw RuntimeException("Unable to open file.")
            }
            try {
              Trace.beginSection("EmojiCompat.MetadataRepo.create")
              EmojiMetadata(
                typeface,
                MetadataParser.parse(buffer)
              )
            } finally {
              Trace.endSection()
            }
          } finally {
            Trace.endSection()
          }
          // The callback is checked again under the lock, because it may have changed since the
          // early check. cleanUp runs on both the success path and the failure path.
          synchronized(config.lock) {
            if (config.callback != null) config.callback!!.onLoaded(metadataRepo)
          }
          config.cleanUp()
        } catch (t: Throwable) {
          synchronized(config.lock) {
            if (config.callback != null) config.callback!!.onFailed(t)
          }
          config.cleanUp()
        }
      }
      20 -> (target as QueuedWork).process()
      21 -> {
        val viewArrayGroup = target as ReleasableDivView
        // Each child is released through the view's releaseViewVisitor before all children are
        // removed.
        for (view in ChildViews(viewArrayGroup)) ViewReleaser.release(
          viewArrayGroup.releaseViewVisitor,
          view as View
        )
        viewArrayGroup.removeAllViews()
      }
      22 -> {
        val fetchEncodedImages = target as VisibilityTracker
        // The listeners list must be empty. Any element throws Errors.unexpectedElement, so only
        // an empty list reaches the reset of scheduled.
        val i = ((fetchEncodedImages.registry as ObserverRegistry).listeners as ArrayList<*>).iterator()
        if (i.hasNext()) throw Errors.unexpectedElement(i)
        fetchEncodedImages.scheduled = false
      }
      23 -> {
        val updater = target as DeferredUpdater
        // lastValue is re-applied with true only when pending is set. pending is cleared either
        // way, so a repeated run is a no-op.
        if (updater.pending) updater.update(
          updater.lastValue,
          true
        )
        updater.pending = false
      }
      24 -> {
        val emptySlidingOutputSwitchFilter1 = target as PipelineNode
        // The node is wrapped in a PipelineTask with id 2 and posted to the node's own queue
        // instead of being run here.
        val task = PipelineTask(emptySlidingOutputSwitchFilter1, 2)
        (emptySlidingOutputSwitchFilter1.queue as TaskQueue).post(task)
      }
      25 -> AdRefresher.refresh(target as AdRefresher?)
      26 -> {
        val sharedMediaEntryWrapper = target as OpenRetry
        // tryOpen(false) is called only while the controller is PENDING_OPEN. Any other state is
        // left alone.
        if (sharedMediaEntryWrapper.controller.state === CameraState.PENDING_OPEN) sharedMediaEntryWrapper.controller.tryOpen(
          false
        )
      }
      27 -> {
        val callback = target as StateCallbackWrapper
        // The session restarts only when the camera is OPENED. In any other state this does
        // nothing.
        if ((callback.controller as CameraController).state === CameraState.OPENED) (callback.controller as CameraController).restartSession()
      }
      // Cancels with interruption, like case 9. Unlike case 9, there is no !! here, so a null
      // target throws from the cast.
      28 -> (target as ResultFuture).cancel(true)
      else -> Fragment.d(target as Fragment?)
    }
  }
}
