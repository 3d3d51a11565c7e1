/*
 * Keeps an ordered in-memory list of sample cards and mirrors its changes to the repository.
 * updateSamples loads the list sorted by position. addSample, duplicateSample and moved reorder
 * it, call updatePositions, then saveAll, which writes every listed card back through
 * repo.updateCard. deleteSample drops one card from list and repository without rewriting the
 * rest.
 */
package ru.syvotra.developer.abdulaev.tables.viewmodels

import androidx.lifecycle.ViewModel

import ru.syvotra.developer.abdulaev.tables.activity.CardInfo
import ru.syvotra.developer.abdulaev.tables.database.samplePageId
import ru.syvotra.developer.abdulaev.tables.helpers.io
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addColumn
import ru.syvotra.developer.abdulaev.tables.helpers.scoups.addTotal
import ru.syvotra.developer.abdulaev.tables.helpers.updatePositions
import ru.syvotra.developer.abdulaev.tables.model.Card
import ru.syvotra.developer.abdulaev.tables.model.ColumnType
import ru.syvotra.developer.abdulaev.tables.repo

class CreateCardViewModel : ViewModel() {
    val uiFunctions = UIFunctions.CreateCardViewModelFunctions()

    val sampleList = mutableListOf<Card>()
    var selectId: String? = null

    //<editor-fold desc="Sample">

    suspend fun saveAll() {
        sampleList.forEach {
            repo.updateCard(it, false, false, false, updateDateChange = false)
        }
    }

    suspend fun addSample(newSampleName: String) = io {
        val newCard = Card(samplePageId, newSampleName)

        newCard.addColumn(
            type = ColumnType.NUMERATION, header = "\u2116",
            category = CardInfo.CardCategory.SAMPLE
        )
        newCard.addTotal()

        repo.addCard(newCard, false, true)

        // A new sample goes to the front, so the existing ones shift down before their positions
        // are saved.
        sampleList.add(0, newCard)
        sampleList.updatePositions()
        saveAll()

        newCard
    }

    suspend fun deleteSample(deleteId: String) = io {
        sampleList.firstOrNull { it.refId == deleteId }?.also { sampleList.remove(it) }
        repo.deleteSample(deleteId)
    }

    suspend fun duplicateSample(sample: Card) = io {
        // Returns null and leaves the list unchanged when the repository has no sample for that
        // id.
        val newSample = repo.getSample(sample.refId) ?: return@io null

        newSample.name = sample.name + " (Copy)"
        repo.addCard(newSample)

        // If sample is not in the list, indexOf gives -1 and the copy lands at index 0.
        sampleList.add(
            sampleList.indexOf(sample) + 1,
            newSample
        )

        sampleList.updatePositions()
        saveAll()

        newSample
    }


    suspend fun moved(initialPosition: Int, finalPosition: Int, item: Card) {
        // finalPosition indexes the list after removal: for [A, B, C], moved(0, 2, A) gives [B, C]
        // and then [B, C, A].
        sampleList.removeAt(initialPosition)
        sampleList.add(finalPosition, item)

        sampleList.updatePositions()
        saveAll()
    }


    suspend fun updateSamples() = io {
        sampleList.clear()

        val list = repo.getSampleList()
        sampleList.addAll(elements = list.sortedBy { it.position })
    }

    //</editor-fold>

}
