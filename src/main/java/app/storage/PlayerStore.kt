/*
 * Keeps a list of Player objects and named string lists in the app's private files directory using
 * Java object serialization, and can also rename files, delete them and supply a fixed word list.
 * Each public method launches a coroutine on the main dispatcher and hands off to a private
 * suspend helper that switches to the IO dispatcher, so callers return at once. Loads hand their
 * result to a callback on the main thread once reading ends. Both write helpers lock on the
 * PlayerStore class object, so writes from separate instances never overlap; reads, renames and
 * deletes take no lock. Read and write exceptions are caught and logged rather than passed to
 * callers.
 */
package app.storage

import android.content.Context
import android.util.Log
import com.synolio.who_am_i.models.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class PlayerStore {

    /**
     * Reads one serialized object and casts it to ArrayList<Player>. A missing file, a corrupt
     * stream or a stored object of another type all land in the catch, so the caller gets an empty
     * list rather than an error.
     */
    private suspend fun readPlayers(
        context: Context,
        fileName: String
    ): ArrayList<Player> = withContext(Dispatchers.IO) {
        // Stays empty unless the read and the cast both succeed.
        var playerList = ArrayList<Player>()
        try {
            context.openFileInput(fileName).use { inputStream ->
                val objectInStream = ObjectInputStream(inputStream)
                val players = objectInStream.readObject()
                playerList = players as ArrayList<Player>
                objectInStream.close()
            }
        } catch (e: Exception) {
            // Some exceptions carry no message, so the literal "Null" is logged in that case.
            e.message?.let { message ->
                Log.d("Load Message: ", message)
            } ?: Log.d("Load Message: ", "Null")
        }
        playerList
    }

    /**
     * Players may be null, in which case a serialized null is stored. A later readPlayers then
     * fails its cast on that null, lands in the catch and returns an empty list, so saving null
     * behaves like saving an empty list once loaded.
     */
    private suspend fun writePlayers(
        context: Context,
        players: List<Player>?,
        fileName: String
    ) = withContext(Dispatchers.IO) {
        try {
            // Serialise writes from every store
            synchronized(PlayerStore::class.java) {
                // MODE_PRIVATE replaces any existing file, so each save overwrites the whole
                // previous list rather than appending to it.
                context.openFileOutput(fileName, Context.MODE_PRIVATE).use { outputStream ->
                    val objectOutStream = ObjectOutputStream(outputStream)
                    objectOutStream.writeObject(players)
                    objectOutStream.close()
                }
            }
        } catch (e: Exception) {
            e.message?.let { message ->
                Log.d("Save Message: ", message)
            } ?: Log.d("Save Message: ", "Null")
        }
    }

    /**
     * Works like readPlayers but takes its file name from the caller, so several name lists can
     * sit side by side under different names.
     */
    private suspend fun readNames(
        context: Context,
        fileName: String?
    ): ArrayList<String> = withContext(Dispatchers.IO) {

        var nameList = ArrayList<String>()

        try {
            context.openFileInput(fileName).use { inputStream ->
                val objectInStream = ObjectInputStream(inputStream)
                val names = objectInStream.readObject()
                nameList = names as ArrayList<String>
                objectInStream.close()
            }
        } catch (e: Exception) {
            e.message?.let { message ->
                Log.d("Load Message: ", message)
            } ?: Log.d("Load Message: ", "Null")
        }

        nameList
    }

    /**
     * Takes the same class-wide lock as writePlayers, so a names write and a players write never
     * run at the same time.
     */
    private suspend fun writeNames(
        context: Context,
        names: List<String>?,
        fileName: String?
    ) = withContext(Dispatchers.IO) {

        try {
            // Serialise writes from every store
            synchronized(PlayerStore::class.java) {
                context.openFileOutput(fileName, Context.MODE_PRIVATE).use { outputStream ->
                    val objectOutStream = ObjectOutputStream(outputStream)
                    objectOutStream.writeObject(names)
                    objectOutStream.close()
                }
            }

        } catch (e: Exception) {
            e.message?.let { message ->
                Log.d("Save Message: ", message)
            } ?: Log.d("Save Message: ", "Null")
        }
    }

    /**
     * Does nothing when either name is null or the old file does not exist. The boolean returned
     * by renameTo is not checked and any exception is dropped, so the caller never learns whether
     * the move happened.
     */
    private suspend fun moveFile(
        context: Context,
        oldFileName: String?,
        newFileName: String?
    ) = withContext(Dispatchers.IO) {

        try {
            oldFileName?.let { oldName ->
                newFileName?.let { newName ->
                    val file = File(context.filesDir, oldName)
                    if (file.exists()) {
                        val newFile = File(context.filesDir, newName)
                        // Creates an empty target first if none exists; the rename then moves the
                        // old file onto that name.
                        newFile.createNewFile()
                        file.renameTo(newFile)
                    }
                }
            }

        } catch (_: Exception) {
            // Do nothing
        }
    }

    /**
     * Switches to the IO dispatcher only when a name is given. Unlike the other helpers, it has no
     * try/catch around the delete.
     */
    private suspend fun removeFile(
        context: Context,
        fileName: String?
    ) {

        fileName?.let {
            withContext(Dispatchers.IO) {
                val file = File(context.filesDir, fileName)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }


    /**
     * Uses the fixed name "Players", the same one loadPlayers reads. A fresh scope is created on
     * each call, so nothing cancels the write. Two quick saves can reach the lock in either order,
     * and a load started right after a save may read the old contents.
     */
    fun savePlayers(context: Context, players: List<Player>?) {
        val fileName = "Players"
        CoroutineScope(Dispatchers.Main).launch {
            writePlayers(context, players, fileName)
        }
    }

    /**
     * Writes to whatever file name the caller passes; loadNames, renameFile and deleteSavedFile
     * must be given the same name to reach this list.
     */
    fun saveNames(context: Context, names: List<String>?, fileName: String?) {
        CoroutineScope(Dispatchers.Main).launch {
            writeNames(context, names, fileName)
        }
    }

    /**
     * The callback runs on the main thread, since the coroutine resumes on Dispatchers.Main after
     * readPlayers returns. It receives an empty list whenever the read fails.
     */
    fun loadPlayers(context: Context, loadResponse: (ArrayList<Player>) -> Unit) {
        val fileName = "Players"
        CoroutineScope(Dispatchers.Main).launch {
            val players = readPlayers(context, fileName)
            loadResponse(players)
        }
    }

    /**
     * Same flow as loadPlayers, reading the named list instead.
     */
    fun loadNames(context: Context, fileName: String?, loadResponse: (ArrayList<String>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val names = readNames(context, fileName)
            loadResponse(names)
        }
    }

    /**
     * Fire-and-forget: it returns before the move and gives no signal of success.
     */
    fun renameFile(context: Context, oldFileName: String?, newFileName: String?) {
        CoroutineScope(Dispatchers.Main).launch {
            moveFile(context, oldFileName, newFileName)
        }
    }

    /**
     * Returns at once; the file may still exist briefly after this call.
     */
    fun deleteSavedFile(context: Context, fileName: String?) {
        CoroutineScope(Dispatchers.Main).launch {
            removeFile(context, fileName)
        }
    }

    /**
     * Builds a new fixed list on each call, mixing people and animals. It is never read from or
     * written to disk, so stored name lists are separate from it.
     */
    fun getCelebrityNames(): List<String> {
        return listOf(
            "Madonna",
            "Michael Jackson",
            "Justin Bieber",
            "Kanye West",
            "Nicole Scherzinger",
            "Bono",
            "Elvis Presley",
            "John Lennon",
            "Lady Gaga",
            "Rihanna",
            "David Bowie",
            "Freddie Mercury",
            "Snoop Dogg",
            "Katy Perry",
            "Britney Spears",
            "Mariah Carey",
            "Stevie Wonder",
            "Christina Aguilera",
            "Bruno Mars",
            "Shakira",
            "Elton John",
            "Dolly Parton",
            "Harry Styles",
            "Whitney Houston",
            "Kylie Minogue",
            "Ozzy Osbourne",
            "Michael Buble",
            "Tina Turner",
            "Robbie Williams",
            "Boy George",
            "Jon Bon Jovi",
            "Pink",
            "Jay-Z",
            "Pavarotti",
            "Prince",
            "Beyonce",
            "Adele",
            "Ed Sheeran",
            "Bob Marley",
            "Taylor Swift",
            "Nicki Minaj",
            "Drake",
            "Dog",
            "Cat",
            "Monkey",
            "Lion",
            "Bear",
            "Bat",
            "Owl",
            "Butterfly",
            "Camel",
            "Chicken",
            "Frog",
            "Cow",
            "Crab",
            "Crocodile",
            "Dolphin",
            "Donkey",
            "Elephant",
            "Emu",
            "Fish",
            "Flamingo",
            "Giraffe",
            "Gorilla",
            "Horse",
            "Kangaroo",
            "Leopard",
            "Mouse",
            "Octopus",
            "Penguin",
            "Pig",
            "Reindeer",
            "Snake",
            "Tiger",
            "Whale",
            "Zebra",
            "Brad Pitt",
            "Leonardo DiCaprio",
            "Johnny Depp",
            "Tom Hanks",
            "Harrison Ford",
            "Robert De Niro",
            "Will Smith",
            "Tom Cruise",
            "George Clooney",
            "Matt Damon",
            "Dwayne Johnson",
            "Jennifer Lawrence",
            "Robert Downey Jr.",
            "Samuel L. Jackson",
            "Meryl Streep",
            "Robin Williams",
            "Ben Affleck",
            "Nicolas Cage",
            "Quentin Tarantino",
            "Jennifer Aniston",
            "Vin Diesel",
            "Hugh Jackman",
            "Morgan Freeman",
            "Kate Winslet",
            "Sylvester Stallone",
            "Bruce Willis",
            "Jim Carey",
            "Natalie Portman",
            "Angelina Jolie",
            "Zac Efron",
            "Anne Hathaway",
            "Marilyn Monroe",
            "Scarlett Johansson",
            "Cameron Diaz",
            "Nicole Kidman",
            "Julia Roberts",
            "Catherine Zeta-Jones",
            "Kim Kardashian",
            "Donald Trump",
            "Oprah Winfrey",
            "Barack Obama",
            "Princess Diana",
            "Steven Spielberg",
            "Cristiano Ronaldo",
            "David Beckham",
            "Victoria Beckham",
            "Prince William",
            "Carrie Fisher",
            "Hugh Hefner",
            "Simon Cowell",
            "Nelson Mandela",
            "Bill Gates",
            "Walt Disney",
            "J.K. Rowling",
            "Kylie Jenner",
            "James Corden",
            "Kim Jong Un",
            "Tiger Woods"
        )
    }
}
