package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.model.entity.User

/** The logged user and the access token sent with every request (preference "token") */
class UserRepository {

    fun findLoggedUser(): LiveData<User> =
        Transformations.map(Records.observe(Records.USER, LOGGED_USER_KEY, User::class.java)) { user ->
            user.takeIf { isLoggedIn() }.also { if (it != null || !isLoggedIn()) loggedUser = it }
        }

    fun currentUserId(): Long = loggedUser?.id ?: 0L

    /** Keeps the user who logged in and its token */
    fun saveLoggedUser(user: User, token: String, callback: (() -> Unit)? = null) {
        AppPreferences.instance.putString(TOKEN_KEY, token)
        save(user, callback)
    }

    /** Keeps the user who signed up and its token ([fromLandingPage]: the sign-up began on a promotion's page) */
    fun saveUser(user: User, token: String, fromLandingPage: Boolean = false, callback: (() -> Unit)? = null) =
        saveLoggedUser(user, token, callback)

    /** Keeps the logged user's new data */
    fun save(user: User, callback: (() -> Unit)? = null) {
        loggedUser = user
        Records.save(Records.USER, LOGGED_USER_KEY, 0L, user, callback)
    }

    fun updateUserInfo(name: String?, document: String?, telephone: String?, email: String?) {
        Records.update(Records.USER, LOGGED_USER_KEY, 0L, User::class.java, { user ->
            user?.apply {
                name?.let { this.name = it }
                document?.let { this.document = it }
                telephone?.let { this.phone = it }
                email?.let { this.email = it }
            }
        }, { loggedUser = it })
    }

    fun logout() {
        AppPreferences.instance.putString(TOKEN_KEY, "")
        loggedUser = null
        Records.delete(Records.USER, LOGGED_USER_KEY)
    }

    companion object {
        private const val TOKEN_KEY = "token"
        private const val LOGGED_USER_KEY = "logged"

        /** The logged user as last read or written */
        @JvmStatic
        var loggedUser: User? = null
            private set

        @JvmStatic
        val accessToken: String
            get() = AppPreferences.instance.getString(TOKEN_KEY, "")

        @JvmStatic
        fun isLoggedIn(): Boolean = accessToken.isNotEmpty()

        /** A logged user that finished the sign up (known e-mail) */
        @JvmStatic
        fun isRegistered(): Boolean = isLoggedIn() && !loggedUser?.email.isNullOrEmpty()

        /** A logged user of a store with an active loyalty program */
        @JvmStatic
        fun hasLoyalty(): Boolean = isLoggedIn() && LoyaltyProgramRepository.activeProgram != null
    }
}
